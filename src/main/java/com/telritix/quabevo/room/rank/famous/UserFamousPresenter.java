/*
 * Loads wealth rankings for UserFamousFragment. onDataStart reads listType from the fragment's
 * arguments and then requests the current period (timeType 1). Each refreshData call builds a
 * RoomRankAo from listType, timeType and the session user id, and sends it with
 * RankRequests.fetchUserExpList. On success the data goes to refreshView, and on finish the view's
 * refresh spinner is stopped.
 */
package com.telritix.quabevo.room.rank.famous;

import android.os.Bundle;

import com.telritix.quabevo.common.base.mvp.BasePresenter;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.rank.RankRequests;
import com.telritix.quabevo.room.rank.room.RoomRankAo;
import com.vidstatus.mobile.common.service.RetrofitCallback;

public class UserFamousPresenter extends BasePresenter {
    public static final String TAG = "UserFamousPresenter";
    /**
     * Stays 0 until onDataStart reads the arguments.
     */
    private int listType;

    @Override
    public Object getModel() {

        return newModel();
    }

    public UserFamousModel newModel() {
        return new UserFamousModel();
    }

    @Override
    public void onDataStart() {

        Bundle bundle = getArguements();
        if (bundle != null) {
            listType = bundle.getInt("listType");
        }
        refreshData(1);

    }

    public void refreshData(int timeType) {
        RoomRankAo ao = new RoomRankAo();
        ao.listType = listType;
        ao.timeType = timeType;
        ao.userId = UserSession.getUserId();
        //网络请求
        RankRequests.fetchUserExpList(ao, new RetrofitCallback<UserFamousData>() {
            @Override
            public void onSuccess(UserFamousData data) {
                // The view may be gone by the time the response arrives.
                if (mIView == null) return;
                ((UserFamousFragment) mIView).refreshView(data);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mIView != null){
                    ((UserFamousFragment) mIView).refreshFinish();
                }
            }
        });
    }
}
