/*
 * Refreshes account-related state from two server calls and stores the results in app-wide
 * holders. fetchRouterDomains looks up the country and server URL for the configured app id.
 * fetchAccountDetail pulls noble, prop, badge and balance data, writes it into UserManager and the
 * saved RegisterBean, and reports back through RefreshListener.
 */
package com.telritix.quabevo.room.utils;

import android.text.TextUtils;

import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.RegisterBean;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserManager;
import com.telritix.quabevo.room.helper.RegisterHelper;
import com.telritix.quabevo.room.helper.ServerHelper;
import com.telritix.quabevo.room.login.QueryRouterDomainsAo;
import com.telritix.quabevo.room.login.QueryRouterDomainsBean;
import com.telritix.quabevo.room.purchase.data.AccountAo;
import com.telritix.quabevo.room.purchase.data.AccountDetail;
import com.telritix.quabevo.room.room.data.PropDetailBean;
import com.telritix.quabevo.room.room.updateinfo.RoomServiceProxy;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.List;

import listener.CommonListener;
import base.AppContext;
import app.AppContextHolder;
import json.JsonUtils;
import account.AccountApi;

public class UserInfoUtils {
    
    /**
     * With an empty app id this returns before any request is sent, so commonListener.onComplete
     * is never called on that path.
     */
    public static void fetchRouterDomains(final CommonListener commonListener) {
        if (TextUtils.isEmpty(AppConfig.getAppId())) {
            return;
        }
        QueryRouterDomainsAo queryRouterDomainsAo = new QueryRouterDomainsAo();
        queryRouterDomainsAo.appId = AppConfig.getAppId();
        // onComplete is sent from onFinish rather than onSuccess, so it does not depend on the
        // response carrying data.
        RoomServiceProxy.queryRouterDomains(queryRouterDomainsAo, new RetrofitCallback<QueryRouterDomainsBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                if (commonListener != null) {
                    commonListener.onComplete();
                }
            }

            @Override
            public void onSuccess(QueryRouterDomainsBean entity) {
                if (entity != null) {
                    // The literal string "null" is treated like an empty country and leaves the
                    // stored country unchanged.
                    if (!TextUtils.isEmpty(entity.country) && !TextUtils.equals(entity.country, "null")) {
                        AppContext.setCountry(entity.country);
                    }
                    List<QueryRouterDomainsBean.DomainBean> domainList = entity.domainList;

                    // Only the first domain is used, and its url is registered under the "server"
                    // key; a null entry or null url leaves the current server URL as it is.
                    if (domainList != null && domainList.size() > 0) {
                        int index = 0;
                        QueryRouterDomainsBean.DomainBean domainBean = domainList.get(index);
                        if (domainBean != null) {
                            String urlBase = domainBean.url;
                            if (urlBase != null) {
                                ServerHelper.setServerUrl(urlBase, "server");
                            }
                        }
                    }
                }
            }
        });
    }
    
    public static void fetchAccountDetail(final RefreshListener onRefreshListener) {
        AccountAo accountAo = new AccountAo();
        accountAo.userId = UserManager.getUserId();
        // Builds "0,9", which asks for categories 0 and 9 in one request; category 9 is read back
        // below for the nine-patch prop.
        accountAo.categorys = "0" + "," + "9";
        AccountApi.fetchAccountDetail(accountAo, new RetrofitCallback<AccountDetail>() {

            @Override
            public void onSuccess(AccountDetail detail) {
                if (detail != null) {
                    UserManager.setNobleLevel(AppContextHolder.getContext(), detail.nobleLevel);
                    UserManager.setNobleExpire(AppContextHolder.getContext(), detail.nobleExpire);
                    String propNinePatch = null;
                    if (detail.propDetails != null && detail.propDetails.size() > 0) {
                        // If several props have category 9, the last one wins; with none, null is
                        // saved, which clears any earlier value.
                        for (PropDetailBean bean : detail.propDetails) {
                            if (bean.category == 9) {
                                propNinePatch = bean.propNinePatch;
                            }
                        }
                    }
                    UserManager.setPropNinePatch(AppContextHolder.getContext(), propNinePatch);
                    UserManager.setBadges(JsonUtils.toJson(detail.badges));
                    RegisterBean registerBean = UserManager.getRegisterBean(AppContextHolder.getContext());
                    if (registerBean != null) {
                        // registerBean.userInfo is expected to be non-null here; gold, multiLang
                        // and payStatus are copied in and the bean is saved, so later reads of the
                        // register bean see the new values.
                        UserInfoBean user = registerBean.userInfo;
                        //同步更新用户信息
                        user.gold = detail.gold;
                        user.multiLang = detail.multiLang;
                        user.payStatus = detail.payStatus;
                        RegisterHelper.saveRegisterBean(AppContextHolder.getContext(), registerBean);
                    }
                    // Called only when the detail is not null. onRefreshFinished follows in
                    // onFinish, whatever the outcome.
                    if (onRefreshListener != null) {
                        onRefreshListener.onDetailReady(detail);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (onRefreshListener != null) {
                    onRefreshListener.onRefreshFinished();
                }
            }
        });
    }

    /**
     * A callback pair for fetchAccountDetail: onDetailReady carries the detail after the
     * UserManager and register bean stores are updated, and onRefreshFinished comes from onFinish.
     */
    public interface RefreshListener {

        void onRefreshFinished();

        void onDetailReady(AccountDetail detail);
    }
}
