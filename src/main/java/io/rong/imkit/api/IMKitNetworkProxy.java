/*
 * Gives the rest of the IM kit static, callback-style entry points for the endpoints in
 * IMKitNetWorkService. Each public method puts the caller's payload into a new BusinessAo and gets
 * the Flowable from a lazily fetched service instance. It then passes that Flowable and the
 * caller's RetrofitCallback to NetCallbacks.Request.create and calls execute() on the result. The
 * cached service instance is the only state the methods share. Nothing has to be called first,
 * because every method goes through getServiceInstance.
 */
package io.rong.imkit.api;

import com.telritix.quabevo.common.user.BusinessAo;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.vidstatus.mobile.common.service.RetrofitCallback;
import com.selterel.vivalite.retrofit.ApiServiceCache;
import com.selterel.vivalite.retrofit.NetCallbacks;

import io.rong.imkit.bean.AccountAo;
import io.rong.imkit.bean.AccountDetail;
import io.rong.imkit.bean.AnchorReplyAo;
import io.rong.imkit.bean.BlockUserAo;
import io.rong.imkit.bean.FriendAo;
import io.rong.imkit.bean.GameAo;
import io.rong.imkit.bean.GameAo2;
import io.rong.imkit.bean.ImUserRoleBean;
import io.rong.imkit.bean.InviteTeamFriendAo;
import io.rong.imkit.bean.LudoGameBean;
import io.rong.imkit.bean.LudoMatchBean;
import io.rong.imkit.bean.LudoMatchBean2;
import io.rong.imkit.bean.MessageAo;
import io.rong.imkit.bean.MockLudoImAo;
import io.rong.imkit.bean.PushInviteAo;
import io.rong.imkit.bean.QueryMsgPioneerAo;
import io.rong.imkit.bean.QueryMsgPioneerBean;
import io.rong.imkit.bean.RobotMessageBean;
import io.rong.imkit.bean.RoomAo;
import io.rong.imkit.bean.RoomBean;
import io.rong.imkit.bean.UserEditAo;
import io.rong.imkit.bean.UserRoleAo;

import java.util.List;
import java.util.Map;

/**
 * Every member shown is static; the class extends NetCallbacks, and each method builds its request
 * through NetCallbacks.Request.
 */
public class IMKitNetworkProxy extends NetCallbacks {

    /**
     * Holds the service once it has been fetched. The field is public, so outside code can assign
     * it, and getServiceInstance replaces it only when it is null.
     */
    public static IMKitNetWorkService serviceInstance;

    /**
     * The first call fetches the Retrofit service from ApiServiceCache and stores it. Later calls
     * return the stored instance without fetching again.
     */
    private static IMKitNetWorkService getServiceInstance() {
        // A null field is the only trigger for a fetch, so clearing the field makes the next
        // request fetch again.
        if (serviceInstance == null)
            serviceInstance = ApiServiceCache.getApi(IMKitNetWorkService.class);
        return serviceInstance;
    }

    /**
     * 查询用户真实直播状态
     */
    public static void queryUsersRoomInfo(RoomAo business, RetrofitCallback<List<RoomBean>> callback) {
        // Every method here uses the same three steps: wrap the payload in a fresh BusinessAo, ask
        // the service for the Flowable, and hand it to Request with the callback.
        BusinessAo<RoomAo> businessAo = new BusinessAo<>();
        businessAo.business = business;
        // The service method only builds the Flowable; the request is started through the
        // execute() call on the Request that wraps it.
        NetCallbacks.Request.create(getServiceInstance().queryUsersRoomInfo(businessAo), callback).execute();
    }

    /**
     * 查询用户当前所在的 Ludo 游戏
     */
    public static void queryUsersInLudo(GameAo business, RetrofitCallback<List<LudoMatchBean>> callback) {
        BusinessAo<GameAo> businessAo = new BusinessAo<>();
        businessAo.business = business;
        NetCallbacks.Request.create(getServiceInstance().queryCurGameByUids(businessAo), callback).execute();
    }

    /**
     * Parallel to queryUsersInLudo, but it calls queryCurGameByUserIds with a GameAo2 and receives
     * LudoMatchBean2 entries.
     */
    public static void queryUsersInLudoByUserId(GameAo2 business, RetrofitCallback<List<LudoMatchBean2>> callback) {
        BusinessAo<GameAo2> businessAo = new BusinessAo<>();
        businessAo.business = business;
        NetCallbacks.Request.create(getServiceInstance().queryCurGameByUserIds(businessAo), callback).execute();
    }

    /**
     * 查询用户真实状态,房管员 还是 普通用户
     */
    public static void batchQueryUserRole(UserRoleAo business, RetrofitCallback<List<ImUserRoleBean>> callback) {
        BusinessAo<UserRoleAo> businessAo = new BusinessAo<>();
        businessAo.business = business;

        NetCallbacks.Request.create(getServiceInstance().batchQueryUserRole(businessAo), callback).execute();
    }

    /**
     * queryUserVsid and queryUserCallAuthority take the same UserEditAo and deliver a
     * UserInfoBean; they differ only in the endpoint they hit.
     */
    public static void queryUserVsid(UserEditAo business, RetrofitCallback<UserInfoBean> callback) {
        BusinessAo<UserEditAo> businessAo = new BusinessAo<>();
        businessAo.business = business;

        NetCallbacks.Request.create(getServiceInstance().queryUserVsid(businessAo), callback).execute();
    }

    public static void queryUserCallAuthority(UserEditAo business, RetrofitCallback<UserInfoBean> callback) {
        BusinessAo<UserEditAo> businessAo = new BusinessAo<>();
        businessAo.business = business;

        NetCallbacks.Request.create(getServiceInstance().queryUserCallAuthority(businessAo), callback).execute();
    }

    /**
     * Sends the MessageAo to the payChat endpoint, whose header names the vivalive-order module.
     */
    public static void paychat(MessageAo business, RetrofitCallback<UserInfoBean> callback) {
        BusinessAo<MessageAo> businessAo = new BusinessAo<>();
        businessAo.business = business;

        NetCallbacks.Request.create(getServiceInstance().paychat(businessAo), callback).execute();
    }


    /**
     * The callback is typed with a raw Map, matching the service's untyped map reply.
     */
    public static void blockUser(BlockUserAo business, RetrofitCallback<Map> callback) {
        BusinessAo<BlockUserAo> businessAo = new BusinessAo<>();
        businessAo.business = business;

        NetCallbacks.Request.create(getServiceInstance().blockUser(businessAo), callback).execute();
    }

    /**
     * The public name follows the header name, getUserAccountIntgr, but it calls the service
     * method getUserAccountDetail.
     */
    public static void getUserAccountIntgr(AccountAo business, RetrofitCallback<AccountDetail> callback) {
        BusinessAo<AccountAo> businessAo = new BusinessAo<>();
        businessAo.business = business;

        NetCallbacks.Request.create(getServiceInstance().getUserAccountDetail(businessAo), callback).execute();
    }

    /**
     * agree, userReadAngleMessage, notifyAnchorReply, judgeHaveTeam and forwardImMsgToLudo all
     * deliver a reply typed only as Object.
     */
    public static void agree(FriendAo business, RetrofitCallback<Object> callback) {
        BusinessAo<FriendAo> businessAo = new BusinessAo<>();
        businessAo.business = business;

        NetCallbacks.Request.create(getServiceInstance().agree(businessAo), callback).execute();
    }

    public static void userReadAngleMessage(RobotMessageBean business, RetrofitCallback<Object> callback) {
        BusinessAo<RobotMessageBean> businessAo = new BusinessAo<>();
        businessAo.business = business;

        NetCallbacks.Request.create(getServiceInstance().userReadAngleMessage(businessAo), callback).execute();
    }

    public static void notifyAnchorReply(AnchorReplyAo business, RetrofitCallback<Object> callback) {
        BusinessAo<AnchorReplyAo> businessAo = new BusinessAo<>();
        businessAo.business = business;

        NetCallbacks.Request.create(getServiceInstance().notifyAnchorReply(businessAo), callback).execute();
    }

    /**
     * Reuses the GameAo payload type of queryUsersInLudo, but the reply is a single LudoGameBean.
     */
    public static void enterGame(GameAo business, RetrofitCallback<LudoGameBean> callback) {
        BusinessAo<GameAo> businessAo = new BusinessAo<>();
        businessAo.business = business;

        NetCallbacks.Request.create(getServiceInstance().enterGame(businessAo), callback).execute();
    }

    public static void judgeHaveTeam(InviteTeamFriendAo business, RetrofitCallback<Object> callback) {
        BusinessAo<InviteTeamFriendAo> businessAo = new BusinessAo<>();
        businessAo.business = business;

        NetCallbacks.Request.create(getServiceInstance().judgeHaveTeam(businessAo), callback).execute();
    }

    /**
     * The payload and reply types are QueryMsgPioneerAo and QueryMsgPioneerBean; the call is
     * otherwise identical to the others.
     */
    public static void querySecretMsgPioneer(QueryMsgPioneerAo business, RetrofitCallback<QueryMsgPioneerBean> callback) {
        BusinessAo<QueryMsgPioneerAo> businessAo = new BusinessAo<>();
        businessAo.business = business;

        NetCallbacks.Request.create(getServiceInstance().querySecretMsgPioneer(businessAo), callback).execute();
    }

    public static void forwardImMsgToLudo(MockLudoImAo business, RetrofitCallback<Object> callback) {
        BusinessAo<MockLudoImAo> businessAo = new BusinessAo<>();
        businessAo.business = business;

        NetCallbacks.Request.create(getServiceInstance().forwardImMsgToLudo(businessAo), callback).execute();
    }

    /**
     * Like blockUser, this hands the callback a raw Map.
     */
    public static void pushInvitationFriends(PushInviteAo business, RetrofitCallback<Map> callback) {
        BusinessAo<PushInviteAo> businessAo = new BusinessAo<>();
        businessAo.business = business;

        NetCallbacks.Request.create(getServiceInstance().pushInvitationFriends(businessAo), callback).execute();
    }

}
