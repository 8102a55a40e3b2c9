/*
 * Empty support Fragment with no layout or behavior of its own.
 */
package cn.welbedor.android.app.fragment;

import android.support.v4.app.Fragment;

public class GouwucheDetailedInforFragment extends Fragment {

}
