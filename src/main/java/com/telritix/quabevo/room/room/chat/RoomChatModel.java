/*
 * Network layer for room chat. It wraps a comment payload in a BusinessAo envelope, sends it
 * through the cached RoomApi, and reports the result through the caller's callback.
 */
package com.telritix.quabevo.room.room.chat;

import com.telritix.quabevo.common.base.mvp.BaseMvpHelper;
import com.telritix.quabevo.common.user.BusinessAo;
import com.telritix.quabevo.room.room.data.Ao.RoomChatCommentAo;
import com.telritix.quabevo.room.room.data.RoomApi;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.selterel.vivalite.retrofit.ApiServiceCache;
import com.selterel.vivalite.retrofit.NetCallbacks;

import java.util.Map;

public class RoomChatModel extends BaseMvpHelper {

    private static int requestSeq = 1;

    private RoomApi getApi() {
        return ApiServiceCache.getApi(RoomApi.class);
    }

    public void postComment(RoomChatCommentAo business, RetrofitCallback<Map> callback) {
        BusinessAo<RoomChatCommentAo> ao = new BusinessAo<>();
        ao.business = business;
        // The request runs right away and the model keeps no state, so the result reaches only the
        // given callback.
        NetCallbacks.Request.create(getApi().sendMsg(ao), callback).execute();
    }
}
