/*
 * Sends room requests to the server: create, update and end a room, join one as a member, and
 * fetch tag configuration. Each static method puts its request object into a new BusinessAo and
 * builds the call from the service interface. NetCallbacks.Request then runs that call with the
 * caller's RetrofitCallback. The class keeps no state of its own, so calls are independent and may
 * be made in any order.
 */
package com.telritix.quabevo.room.room.create;

import com.telritix.quabevo.common.user.BusinessAo;
import com.telritix.quabevo.room.room.data.Ao.MemberAo;
import com.telritix.quabevo.room.room.data.Ao.RoomAo;
import com.telritix.quabevo.room.room.data.Ao.TagAo;
import com.telritix.quabevo.common.bean.ConfigBean;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.selterel.vivalite.retrofit.ApiServiceCache;
import com.selterel.vivalite.retrofit.NetCallbacks;

import java.util.List;
import java.util.Map;

/**
 * Every call wraps its payload in BusinessAo.business and sends it at once. Results
 * arrive only through the callback.
 */
public class RoomApi extends NetCallbacks {

    /**
     * The service is looked up in ApiServiceCache on every request. It is fully qualified because
     * the service interface has the same simple name as this class.
     */
    private static com.telritix.quabevo.room.room.data.RoomApi getService() {
        return ApiServiceCache.getApi(com.telritix.quabevo.room.room.data.RoomApi.class);
    }

    public static void createRoom(RoomAo roomAo, RetrofitCallback<Map> callback) {
        BusinessAo businessAo = new BusinessAo();
        businessAo.business = roomAo;
        NetCallbacks.Request.create(getService().createRoom(businessAo), callback).execute();
    }

    /**
     * Both updateRoom and endRoom take a RoomAo, but they go to different service methods,
     * accessRoomCallBack and privateChatCallback, and their callbacks receive an untyped Object
     * result.
     */
    public static void updateRoom(RoomAo roomAo, RetrofitCallback<Object> callback) {
        BusinessAo businessAo = new BusinessAo();
        businessAo.business = roomAo;
        NetCallbacks.Request.create(getService().accessRoomCallBack(businessAo), callback).execute();
    }


    public static void endRoom(RoomAo roomAo, RetrofitCallback<Object> callback) {
        BusinessAo businessAo = new BusinessAo();
        businessAo.business = roomAo;
        NetCallbacks.Request.create(getService().privateChatCallback(businessAo), callback).execute();
    }

    /**
     * The membership request is sent through the service's checkCreateRoom method, and the reply
     * comes back as a raw Map.
     */
    public static void joinRoom(MemberAo memberAo, RetrofitCallback<Map> callback) {
        BusinessAo businessAo = new BusinessAo();
        businessAo.business = memberAo;
        NetCallbacks.Request.create(getService().checkCreateRoom(businessAo), callback).execute();
    }

    /**
     * This method is package-private, so only classes in this package can fetch tags; the reply is
     * parsed as a list of ConfigBean.
     */
    static void fetchTags(TagAo tagAo,RetrofitCallback<List<ConfigBean>> callback){
        BusinessAo businessAo = new BusinessAo();
        businessAo.business = tagAo;
        NetCallbacks.Request.create(getService().queryConfig(businessAo), callback).execute();
    }

}
