/*
 * Empty class with no fields or methods.
 */
package cn.welbedor.android.app.internet.control;

public class J_NetworkAddress {
}
