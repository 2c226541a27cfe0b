package com.soltevio.common.ui.mvp;

/**
 * MVP View 定义
 */
public interface UIApi {
    /** 展示提示消息 */
    public void showToast(String msg);
    /** 展示提示消息 */
    public void showTip(String title, String tip);
    /** 展示等待界面 */
    public void showWaiting();
    /** 隐藏等待界面 */
    public void hideWaiting();
}
