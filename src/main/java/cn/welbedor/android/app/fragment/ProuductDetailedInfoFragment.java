/*
 * Shows a product's pictures in a ViewPager that scrolls without end, with a page indicator, and
 * advances the pager on a timer. onCreateView finds both views and passes the '&'-separated names
 * in IC_ProductDetailedInfor.picList_name to addImage. addImage builds the ImageViews, starts a
 * download for each, and installs the adapter and page listener. onResume starts a Timer whose
 * task posts SCROLLPIC to the handler, which calls scrollPic, and onPause and onDestroyView cancel
 * it. The field posi is shared: scrollPic advances it and the page listener resets it to the
 * selected page.
 */
package cn.welbedor.android.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.welbedor.android.app.IC_ProductDetailedInfor;
import cn.welbedor.android.app.R;
import cn.welbedor.android.app.utils.DrawableDownloadTask1;
import cn.welbedor.android.app.view.PreviewPager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ProuductDetailedInfoFragment extends Fragment {
    private ViewPager mViewPager;
    public List<ImageView> mListViews;
    /**
     * Last pager position; scrollPic increments it and onPageSelected overwrites it, so timed
     * scrolls continue from wherever a manual swipe left off.
     */
    public int posi;
    public static final int N = 3;
    private PreviewPager mPreviewPager;
    private Timer timer1;
    private TimerTask time1;
    protected static final int SCROLLPIC = 1001;
    /**
     * Delays in milliseconds: the first scroll comes 15 s after startTask and repeats every 5 s.
     */
    protected static final int SCROLL_TIME = 5000;
    protected static final int LATER_START = 15000;// 延时滚动
    public static final int HTTP_SUCCUSS_Code_in = 10000;
    public static final int HTTP_FAIL_Code_in = 10001;
    private String pic_url;
    private int imageCount;
    /**
     * The Timer runs on its own thread, so it only posts a message here and scrollPic then moves
     * the pager on the thread this Handler was created on.
     */
    private Handler handler = new Handler() { // 启动图片滚动
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SCROLLPIC:
                    scrollPic();
                    break;
            }
            super.handleMessage(msg);
        }
    };



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.ic_head_productdetailedinfo, null);
        mViewPager = (ViewPager) view.findViewById(R.id.main_item_page_0_0);
        mPreviewPager = (PreviewPager) view.findViewById(R.id.previewPager_0_0);
        addImage(IC_ProductDetailedInfor.picList_name);


        return view;
    }

    @Override
    public void onPause(){
        super.onPause();

        stopTask();
    }


    @Override
    public void onResume(){
        super.onResume();

        startTask();
    }




    public void addImage(String PictureName) {
        String[] arry = PictureName.split("&");
        // Clearing a reused list makes a second call replace the views rather than append to them.
        if (mListViews == null) {
            mListViews = new ArrayList<ImageView>();
        } else {
            mListViews.clear();
        }
        int n = arry.length;
        // Holds the number of names, not views; with two names there are four views, and the page
        // listener's position % imageCount still gives indicator index 0 or 1 (position 3 gives 3
        // % 2 = 1).
        imageCount = n;
        if (n == 1) {
            mPreviewPager.setVisibility(View.GONE);
            mViewPager.setCurrentItem(0);

        } else {
            mViewPager.setCurrentItem(0);
            mPreviewPager.setVisibility(View.VISIBLE);
            mPreviewPager.setTotalItems(n);
            mPreviewPager.setCurrentItem(0);
        }

        if (getActivity() != null) {
            // Two images are each inflated twice so the three live pages never need the same view.
            for (int i = 0; i < (n == 2 ? 2 * n : n); i++) {
                ImageView view = (ImageView) LayoutInflater.from(getActivity()).inflate(R.layout.image_adpater1, null);
                // i % n maps the duplicated slots back to names: with n = 2, i = 0..3 reads names
                // 0, 1, 0, 1.
                String url = arry[i % n];
                if (url != null) {
                    try {
                        // URLEncoder turns spaces into '+', which is replaced by %20 for use in a
                        // path; if encoding throws, pic_url keeps its previous value.
                        pic_url = "http://app.example/sites/default/files/" + URLEncoder.encode(url, "utf-8").replace("+", "%20");
                    } catch (Exception e) {
                    }
                    DrawableDownloadTask1 mDrawableDownloadTask1 = new DrawableDownloadTask1();
                    // The download is handed the target view, so the view is added to the list at
                    // once and receives its picture later.
                    mDrawableDownloadTask1.execute(pic_url, view);
                }
                mListViews.add(view);
            }
        }
        // The adapter is set only after the list is filled, since getCount and instantiateItem
        // read its size.
        mViewPager.setAdapter(new MyPagerAdapter());
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

    }




    protected void startTask() {

        String[] arry = IC_ProductDetailedInfor.picList_name.split("&");
        // A single picture gets no timer because there is nothing to scroll to.
        if (arry.length > 1) {
            if (mListViews != null && mListViews.size() > 0) {
                // stopTask nulls both fields, so after a pause a fresh Timer and task are built
                // here.
                if (timer1 == null)
                    timer1 = new Timer();
                if (time1 == null) {
                    time1 = new TimerTask() {

                        @Override
                        public void run() {
                            handler.sendEmptyMessage(SCROLLPIC);
                        }
                    };
                }
                timer1.schedule(time1, LATER_START, SCROLL_TIME);// 图片启动轮播定时器
            }

        }
    }

    private void stopTask() {
        if (timer1 != null) {
            timer1.cancel();
            // A cancelled Timer cannot schedule again, which is why the field is cleared for
            // startTask to replace.
            timer1 = null;

        }
        if (time1 != null) {

            time1.cancel();
            time1 = null;
        }
    }

    private void scrollPic() { // 图片滚动业务逻辑处理

        String[] arry = IC_ProductDetailedInfor.picList_name.split("&");
        int n = arry.length;

        // Pre-increment: with posi at 4 the pager moves to 5.
        int position = ++posi;
        if (n <= 1) {
            stopTask();
        }
        // The adapter's count is Integer.MAX_VALUE, so reaching that position ends the timed
        // scrolling.
        if (position >= Integer.MAX_VALUE) {
            stopTask();
        }
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        stopTask();

    }


    /**
     * 图片滚动改变事件
     *
     * @ClassName: MyOnPageChangeListener
     */
    protected class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            if (mListViews.size() > 0) {
                posi = position;
                mPreviewPager.setCurrentItem(position % imageCount);
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }




    /**
     * 图片适配器
     *
     * @ClassName: MyPagerAdapter
     */
    protected class MyPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            int n = mListViews.size();
            ImageView view = null;
            if (n <= 0) {
                return null;
            }
            // The modulo maps the near-endless positions onto the real views: with 3 views,
            // position 7 shows view 1.
            int position1 = arg1 % n;
            view = mListViews.get(position1);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });

            // destroyItem never removes views, so a view may still be attached; ViewGroup.addView
            // then throws for a child that already has a parent, and the exception is swallowed
            // with the view left in place.
            try {
                ((ViewPager) arg0).addView(view, 0);
            } catch (Exception e) {
            }
            return view;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            // Only logs; no view is removed from the pager here.
            Log.i("destroyItem----" + mListViews.size(), "arg1------------" + arg1);
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getCount() {
            // One view gives one fixed page; otherwise Integer.MAX_VALUE pages let the pager keep
            // moving forward.
            int n = mListViews.size();
            if (n == 1) {
                return n;
            }
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the ImageView itself as the page object, so identity is the
            // match.
            return arg0 == arg1;
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, and restoreState ignores what it is given.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

    }

}
