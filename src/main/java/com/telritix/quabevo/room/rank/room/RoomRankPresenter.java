/*
 * Fetches room rankings for RoomRankFragment. onDataStart reads listType from the arguments and
 * loads time type 1; refreshData sends a RoomRankAo and passes the result and the end of the
 * request back to the fragment.
 */
package com.telritix.quabevo.room.rank.room;

import android.os.Bundle;

import com.dynamicload.framework.context.AppContextHolder;
import com.telritix.quabevo.common.base.mvp.BasePresenter;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.rank.RankRequests;
import com.vidstatus.mobile.common.service.RetrofitCallback;

public class RoomRankPresenter extends BasePresenter {
    private int listType;

    @Override
    public Object getModel() {
        return createModel();
    }

    public RoomRankModel createModel() {
        return new RoomRankModel();
    }


    @Override
    public void onDataStart() {

        // Without arguments listType stays 0, the daily list in the fragment's labels.
        Bundle arguements = getArguements();
        if (arguements != null) {
            listType = arguements.getInt("listType");
        }

        refreshData(1);
    }

    /**
     * The parameter becomes the request's timeType: 0 for the previous period, 1 for the current
     * one, as the fragment's toggle passes it.
     */
    public void refreshData(int curUserId) {

        RoomRankAo ao = new RoomRankAo();
        ao.listType = listType;
        ao.timeType = curUserId;
        ao.userId = UserSession.loadRegisterBean(AppContextHolder.getContext()).userInfo.userId;

        RankRequests.fetchRoomRank(ao, new RetrofitCallback<RoomRankData>() {
            @Override public void onSuccess(RoomRankData dataList) {
                // Skips the update when no view is attached; otherwise the view is cast to
                // RoomRankFragment.
                if (mIView != null) {
                    ((RoomRankFragment) mIView).refreshView(dataList);
                }
            }

            @Override public void onFinish() {
                super.onFinish();
                if (mIView != null) {
                    ((RoomRankFragment) mIView).refreshFinish();
                }
            }

        });
    }

}
