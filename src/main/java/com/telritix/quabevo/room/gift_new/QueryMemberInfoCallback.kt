/*
 * Handles the reply to a user lookup for the gift dialog. On success it copies the user's id,
 * nickname, avatar and app id into a new MemberBean, shows the name and avatar in the dialog, and
 * stores the bean as the show config's member. On error it shows the message as a short toast.
 */
package com.telritix.quabevo.room.gift_new

import android.widget.Toast
import com.dynamicload.framework.context.AppContextHolder
import com.dordeno.vivashow.library.commonutils.ToastUtils
import com.telritix.quabevo.common.user.UserInfoBean
import com.telritix.quabevo.room.room.data.MemberBean
import com.vidstatus.mobile.common.service.RetrofitCallback
import com.telritix.quabevo.common.gift.ImageLoader

/**
 * 会员信息回调
 */
class QueryMemberInfoCallback(private val vsId: String, private val dialog: GiftDialog) :
    RetrofitCallback<UserInfoBean>() {
    override fun onError(code: Int, errorMessage: String) {
        super.onError(code, errorMessage)
        ToastUtils.show(AppContextHolder.getContext(), errorMessage, Toast.LENGTH_SHORT)
    }

    override fun onSuccess(bean: UserInfoBean?) {
        // A null body leaves the dialog and config unchanged.
        if (bean != null) {
            val member = MemberBean()
            // The vsId comes from the constructor, not the response.
            member.vsId = vsId
            member.userId = bean.userId
            member.userName = bean.nickname
            member.avatarUrl = bean.headImg
            member.appId = bean.appId
            dialog.selectedText.text = member.userName
            ImageLoader.loadImage(dialog.headImage, member.avatarUrl)
            dialog.roomGiftHelper.showConfig.memberbean = member
        }
    }
}
