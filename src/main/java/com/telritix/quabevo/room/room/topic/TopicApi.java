/*
 * Static request helpers for room topics. Each one builds a TopicAo, puts it as the business field
 * of a BusinessAo and runs the matching RoomApi call through NetCallbacks.Request, so the caller's
 * RetrofitCallback receives the result. The RoomApi service comes from ApiServiceCache on every
 * call. The selected-topic query and the update read the room id from RoomManager's current room
 * data, and they send nothing when there is none.
 */
package com.telritix.quabevo.room.room.topic;

import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.BusinessAo;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.DisplayUtils;
import com.telritix.quabevo.message.pojo.TopicDetailData;
import com.telritix.quabevo.room.room.data.Ao.TopicAo;
import com.telritix.quabevo.room.room.data.RoomApi;
import com.telritix.quabevo.room.room.data.TopicBean;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.RoomStateManager;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.selterel.vivalite.retrofit.ApiServiceCache;
import com.selterel.vivalite.retrofit.NetCallbacks;

import java.util.List;

public class TopicApi extends NetCallbacks {
    private static RoomApi getService(){
        return ApiServiceCache.getApi(RoomApi.class) ;
    }

    public static void getTopicList(String roomId,
                                    int tagLevel,
                                    RetrofitCallback<List<TopicBean>> callback) {
        BusinessAo businessAo = new BusinessAo<>();
        TopicAo topicAo = new TopicAo();
        topicAo.lang = DisplayUtils.getLanguage();
        topicAo.roomId = roomId;
        // tagLevel is sent only when AppConfig.isIndiaApp() is true; otherwise the field keeps its
        // TopicAo default, whatever value the caller passed.
        if (AppConfig.isIndiaApp()) {
            topicAo.tagLevel = tagLevel;
        }
        businessAo.business = topicAo;
        // Request.create pairs the Retrofit call with the caller's callback, and execute() sends
        // it.
        NetCallbacks.Request.create(getService().queryTopic(businessAo), callback).execute();
    }

    /**
     * 获取房间已选话题列表
     */
    public static void getRoomTopics(RetrofitCallback<List<TopicDetailData>> callback) {
        RoomStateManager roomStateManager = RoomManager.getInstance().getRoomData();
        // With no current room data the request is skipped and the callback is never invoked, so
        // the caller gets no success, error or finish call.
        if (roomStateManager != null) {
            BusinessAo businessAo = new BusinessAo<>();
            TopicAo topicAo = new TopicAo();
            topicAo.roomId = roomStateManager.getRoomBean().roomId;
            topicAo.lang = DisplayUtils.getLanguage();
            businessAo.business = topicAo;
            NetCallbacks.Request.create(getService().querySelectedTopic(businessAo), callback).execute();
        }
    }

    /**
     * @param topicId  话题id,多个","相隔 operType为1/2时需要字段
     */
    public static void updateSelectedTopic(int operType, String topicId, RetrofitCallback<Integer> callback) {
        RoomStateManager roomStateManager = RoomManager.getInstance().getRoomData();
        if (roomStateManager != null) {
            BusinessAo businessAo = new BusinessAo<>();
            TopicAo topicAo = new TopicAo();
            topicAo.roomId = roomStateManager.getRoomBean().roomId;
            // The update carries both the UserSession user id and uid along with the room id and
            // operation type.
            topicAo.userId = UserSession.getUserId();
            topicAo.uid = UserSession.getUId();
            topicAo.operType = operType;
            // For any other operType the passed topicId is dropped and the field stays at its
            // default.
            if (operType == 1 || operType == 2) {
                topicAo.topicId = topicId;
            }
            businessAo.business = topicAo;
            NetCallbacks.Request.create(getService().updateRoomTopic(businessAo), callback).execute();
        }
    }

}
