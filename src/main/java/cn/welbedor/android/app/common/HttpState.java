package cn.welbedor.android.app.common;

/** 标记接口: 发起网络请求的拼车界面. */
public interface HttpState {
}
