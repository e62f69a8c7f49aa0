package com.telritix.service.activity;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * ARouter provider. Get it with ServiceLocator.getService(IActivityService.class), which throws if
 * no implementation is registered.
 */
public interface IActivityService extends IProvider {


    /**
     *  展示活动的中心
     * @param activity
     */
    void showActivityCenter(Activity activity);

    /**
     * 展示活动的
     * @param activity
     */
    void showActivityDialog(Activity activity,String activityUrl);

    /**
     *  打开活动
     * @param topActivity
     * @param url
     */
    void openActivityUrl(Activity topActivity, String url);

    /**
     * 禁用窗口
     * @param topActivity
     * @param b
     */
    void setActivityVisible(Activity topActivity, boolean b);

}
