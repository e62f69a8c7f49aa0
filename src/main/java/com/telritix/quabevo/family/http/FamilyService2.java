package com.telritix.quabevo.family.http;

import com.telritix.quabevo.common.bean.CommonAo;
import com.telritix.quabevo.common.bean.RoomBean;
import com.telritix.quabevo.common.user.BusinessAo;
import com.telritix.quabevo.family.bean.FamilyAo;
import com.telritix.quabevo.family.bean.FamilyCreateConfigBean;
import com.telritix.quabevo.family.bean.FamilyInfoBean;
import com.telritix.quabevo.family.bean.FamilyMemberBean;
import com.telritix.quabevo.family.bean.ListDataWrapper;
import com.selterel.vivalite.retrofit.entity.base.MiddleBaseDataWrapper;

import io.reactivex.i;

import java.util.List;

import retrofit2.b.a;
import retrofit2.b.o;
import retrofit2.http.Headers;

/**
 * Module: vivalive-relation
 * Module: vivalive-voice-room
 */
public interface FamilyService2 {

    /**
     * @return 表单配置
     */
    @Headers({
            "appId:v.re.queryFamilyCreateConfig",
            "method:queryFamilyCreateConfig",
            "module:vivalive-relation"
    })
    @o("/")
    i<MiddleBaseDataWrapper<FamilyCreateConfigBean>> queryFamilyCreateConfig(@a BusinessAo<CommonAo> ao);


    /**
     * @return 推荐家族
     */
    @Headers({
            "appId:v.re.queryRecommendFamily",
            "method:queryRecommendFamily",
            "module:vivalive-relation"
    })
    @o("/")
    i<MiddleBaseDataWrapper<List<FamilyInfoBean>>> queryRecommendFamily(@a BusinessAo<CommonAo> ao);

    /**
     * @return 创建家族
     */
    @Headers({
            "appId:v.re.createFamily",
            "method:createFamily",
            "module:vivalive-relation"
    })
    @o("/")
    i<MiddleBaseDataWrapper<Object>> createFamily(@a BusinessAo<FamilyAo> ao);

    /**
     * @return 更新家族信息
     */
    @Headers({
            "appId:v.re.updateFamilyInfo",
            "method:updateFamilyInfo",
            "module:vivalive-relation"
    })
    @o("/")
    i<MiddleBaseDataWrapper<Object>> updateFamilyInfo(@a BusinessAo<FamilyAo> ao);

    /**
     * @return 家族房间
     */
    @Headers({
            "appId:v.v.r.queryFamilyRoom",
            "method:queryFamilyRoom",
            "module:vivalive-voice-room"
    })
    @o("/")
    i<ListDataWrapper<List<RoomBean>>> queryFamilyRoom(@a BusinessAo<FamilyAo> ao);

    /**
     * @return 家族信息
     */
    @Headers({
            "appId:v.re.queryFamilyInfoByUserId",
            "method:queryFamilyInfoByUserId",
            "module:vivalive-relation"
    })
    @o("/")
    i<MiddleBaseDataWrapper<FamilyInfoBean>> queryFamilyInfoByUserId(@a BusinessAo<FamilyAo> ao);

    /**
     * @return 退出家族
     */
    @Headers({
            "appId:v.re.leaveFamily",
            "method:leaveFamily",
            "module:vivalive-relation"
    })
    @o("/")
    i<MiddleBaseDataWrapper<Object>> leaveFamily(@a BusinessAo<FamilyAo> ao);

    /**
     * @return 申请加入家族
     */
    @Headers({
            "appId:v.re.joinFamily",
            "method:joinFamily",
            "module:vivalive-relation"
    })
    @o("/")
    i<MiddleBaseDataWrapper<Object>> joinFamily(@a BusinessAo<FamilyAo> ao);

    /**
     * @return 家族成员列表
     */
    @Headers({
            "appId:v.re.queryFamilyMembers",
            "method:queryFamilyMembers",
            "module:vivalive-relation"
    })
    @o("/")
    i<ListDataWrapper<List<FamilyMemberBean>>> queryFamilyMembers(@a BusinessAo<FamilyAo> ao);

    /**
     * @return 更新家族成员身份
     */
    @Headers({
            "appId:v.re.updateMemberRole",
            "method:updateMemberRole",
            "module:vivalive-relation"
    })
    @o("/")
    i<MiddleBaseDataWrapper<Object>> updateMemberRole(@a BusinessAo<FamilyAo> ao);

    /**
     * @return 移除家族成员
     */
    @Headers({
            "appId:v.re.removeMember",
            "method:removeMember",
            "module:vivalive-relation"
    })
    @o("/")
    i<MiddleBaseDataWrapper<Object>> removeMember(@a BusinessAo<FamilyAo> ao);

    /**
     * @return 家族申请列表
     */
    @Headers({
            "appId:v.re.queryFamilyApplyList",
            "method:queryFamilyApplyList",
            "module:vivalive-relation"
    })
    @o("/")
    i<ListDataWrapper<List<FamilyMemberBean>>> queryFamilyApplyList(@a BusinessAo<FamilyAo> ao);

    /**
     * @return 申请处理结果
     */
    @Headers({
            "appId:v.re.manageFamilyApply",
            "method:manageFamilyApply",
            "module:vivalive-relation"
    })
    @o("/")
    i<MiddleBaseDataWrapper<Object>> manageFamilyApply(@a BusinessAo<FamilyAo> ao);

    /**
     * @return 解散家族
     */
    @Headers({
            "appId:v.re.dismissFamily",
            "method:dismissFamily",
            "module:vivalive-relation"
    })
    @o("/")
    i<MiddleBaseDataWrapper<Object>> dismissFamily(@a BusinessAo<FamilyAo> ao);


}
