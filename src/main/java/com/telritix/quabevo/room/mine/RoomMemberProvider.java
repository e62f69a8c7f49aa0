/*
 * Builds a MemberBean for the signed-in user by copying fields from the registration data that
 * UserSession loads for the given context. Each call loads the data and copies it afresh, and age
 * is stored as the string form of getAge().
 */
package com.telritix.quabevo.room.mine;

import android.content.Context;

import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room._apis.MemberProvider;
import com.telritix.quabevo.room.room.data.MemberBean;

public class RoomMemberProvider implements MemberProvider {
    @Override
    public MemberBean getMember(Context context) {
        UserInfoBean userInfo = UserSession.loadRegisterBean(context).userInfo;
        MemberBean memberBean = new MemberBean();
        memberBean.userName = userInfo.nickname;
        memberBean.userId = userInfo.userId;
        memberBean.gender = userInfo.sex;
        memberBean.uid = userInfo.id;
        memberBean.age = String.valueOf(userInfo.getAge());
        memberBean.avatarUrl = userInfo.headImg;
        return memberBean;
    }
}
