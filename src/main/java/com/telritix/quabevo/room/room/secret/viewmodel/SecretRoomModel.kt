/*
 * A ViewModel that turns room data into the shapes other room code uses and keeps the signed-in
 * user's account figures current. mentionUser builds a mention from a member, posts it on the
 * default EventBus and logs an analytics event tagged with the current room id. loadAccountDetail
 * asks for the account detail of the stored user, copies four fields into the stored register
 * bean, saves that bean and then posts the result to detailLiveData for observers. toGiftModel and
 * toPickMember are plain field copies that touch no shared state.
 */
package com.telritix.quabevo.room.room.secret.viewmodel

import com.telritix.quabevo.common.stats.Analytics
import android.text.SpannableString
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.telritix.quabevo.room.purchase.data.PurchaseRequests
import com.dynamicload.framework.context.AppContextHolder
import com.blankj.utilcode.util.Utils
import com.telritix.quabevo.common.user.UserInfoBean
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.message.pojo.GiftMessage
import com.telritix.quabevo.room.helper.RegisterHelper
import com.telritix.quabevo.room.purchase.data.AccountAo
import com.telritix.quabevo.room.purchase.data.AccountDetail
import com.telritix.quabevo.room.room.RoomManager
import com.telritix.quabevo.room.room.data.Ao.RoomAo
import com.telritix.quabevo.room.room.data.EventBusBean.MentionUserBean
import com.telritix.quabevo.room.room.data.MemberBean
import com.telritix.quabevo.room.room.data.PickMember
import com.telritix.service.room.GiftModel
import com.vidstatus.mobile.common.service.RetrofitCallback
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

class SecretRoomModel : ViewModel() {
    val detailLiveData = MutableLiveData<AccountDetail>()

    fun mentionUser(memberBean: MemberBean) {
        val mentionUserBean = MentionUserBean()
        mentionUserBean.nickName = memberBean.userName
        mentionUserBean.userId = memberBean.userId
        mentionUserBean.age = memberBean.age
        mentionUserBean.avatarUrl = memberBean.avatarUrl
        mentionUserBean.genderFlag = memberBean.gender
        mentionUserBean.uid = memberBean.uid
        mentionUserBean.identification = memberBean.identification

        // The trailing space ends the mention, so a nickname of "Ann" gives "@Ann ".
        val content = String.format("@%s ", mentionUserBean.nickName)
        val spannableString = SpannableString(content)
        mentionUserBean.spannableString = spannableString
        // Subscribers get the bean before the analytics event below is logged.
        EventBus.getDefault().post(mentionUserBean)

        val map: MutableMap<String, String> = HashMap()
        val currentRoomId = RoomManager.getInstance().myRoomId
        map["roomid"] = currentRoomId
        Analytics.getInstance().onEvent(Utils.getApp(), "Quabevo_at_people", map)
    }


    fun loadAccountDetail() {
        val ao = AccountAo()
        // If there is no register bean or no userInfo, userId stays unset but the request is still
        // sent.
        val userInfo = UserSession.getRegisterBean(AppContextHolder.getContext())?.userInfo
        userInfo?.let {
            ao.userId = it.userId
        }
        ao.category = 6
        // Only onSuccess is overridden, so a failed request posts nothing to detailLiveData and
        // leaves the stored bean unchanged.
        PurchaseRequests.getAccountDetail(ao, object : RetrofitCallback<AccountDetail>() {
            override fun onSuccess(result: AccountDetail?) {
                // The session is read again here rather than reusing userInfo from above, so the
                // fields are copied into the bean as stored when the reply arrives.
                val registerBean = UserSession.getRegisterBean(Utils.getApp())
                // Both values must be non-null to update the bean; otherwise nothing is saved, but
                // the result, which may be null, is still posted below.
                if (registerBean != null && result != null) {
                    val info = registerBean.userInfo
                    info.userGrade = result.userGrade
                    info.payStatus = result.payStatus
                    info.agentLimit = result.agentLimit
                    info.gold = result.gold
                    // The bean is saved so that later getRegisterBean calls see the new grade, pay
                    // status, agent limit and gold.
                    RegisterHelper.saveRegisterBean(AppContextHolder.getContext(), registerBean)
                }
                // postValue may be called from any thread, and observers get the value on the main
                // thread.
                detailLiveData.postValue(result)
            }
        })
    }

    fun toGiftModel(giftMessage: GiftMessage): GiftModel {
        val giftModel = GiftModel()
        giftModel.sendUserPic = giftMessage.getSenderHeadImg()
        giftModel.sendUserName = giftMessage.getSenderNickName()
        giftModel.sendUserId = giftMessage.getSenderUserId()
        giftModel.giftPic = giftMessage.getGoodsImgUrl()
        giftModel.dnickname = giftMessage.getReceiverNickName()
        giftModel.giftId = giftMessage.getGoodsId()
        giftModel.giftCuont = giftMessage.getGoodsNum()
        giftModel.goodsType = giftMessage.getGoodsType()
        giftModel.effectDuration = giftMessage.getEffectDuration()
        giftModel.goodsSpeUrl = giftMessage.getGoodsSpeUrl()
        return giftModel
    }

    fun toPickMember(userInfoBean: UserInfoBean, roomAo: RoomAo): PickMember {
        val pickMember = PickMember()
        pickMember.appId = userInfoBean.appId
        pickMember.userId = userInfoBean.userId
        pickMember.userName = userInfoBean.nickname
        pickMember.headImg = userInfoBean.headImg
        // The numeric id becomes the string uid, so an id of 42 gives "42".
        pickMember.uid = userInfoBean.id.toString()
        // cname comes from the room, not from the user.
        pickMember.cname = roomAo.cname
        return pickMember
    }
}
