package com.telritix.quabevo.family.http;

import com.telritix.quabevo.common.bean.CommonAo;
import com.telritix.quabevo.common.bean.RoomBean;
import com.telritix.quabevo.common.user.BusinessAo;
import com.telritix.quabevo.family.bean.FamilyAo;
import com.telritix.quabevo.family.bean.FamilyCreateConfigBean;
import com.telritix.quabevo.family.bean.FamilyInfoBean;
import com.telritix.quabevo.family.bean.FamilyMemberBean;
import com.telritix.quabevo.family.bean.FamilyRankBean;
import com.telritix.quabevo.family.bean.FamilyStarBean;
import com.telritix.quabevo.family.bean.FamilyStarFragmentBean;
import com.telritix.quabevo.family.bean.ListDataWrapper;
import com.selterel.vivalite.retrofit.entity.base.MiddleBaseDataWrapper;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Headers;

/**
 * Module: vivalive-relation
 * Module: vivalive-voice-room
 */
public interface FamilyHttpService {

    /**
     * @return 表单配置
     */
    @Headers({
            "appId:v.re.queryFamilyCreateConfig",
            "method:queryFamilyCreateConfig",
            "module:vivalive-relation"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<FamilyCreateConfigBean>> queryFamilyCreateConfig(@Body BusinessAo<CommonAo> ao);


    /**
     * @return 推荐家族
     */
    @Headers({
            "appId:v.re.queryRecommendFamily",
            "method:queryRecommendFamily",
            "module:vivalive-relation"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<List<FamilyInfoBean>>> queryRecommendFamily(@Body BusinessAo<CommonAo> ao);

    /**
     * @return 创建家族
     */
    @Headers({
            "appId:v.re.createFamily",
            "method:createFamily",
            "module:vivalive-relation"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<FamilyInfoBean>> createFamily(@Body BusinessAo<FamilyAo> ao);

    /**
     * @return 更新家族信息
     */
    @Headers({
            "appId:v.re.updateFamilyInfo",
            "method:updateFamilyInfo",
            "module:vivalive-relation"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> updateFamilyInfo(@Body BusinessAo<FamilyAo> ao);

    /**
     * @return 家族房间
     */
    @Headers({
            "appId:v.v.r.queryFamilyRoom",
            "method:queryFamilyRoom",
            "module:vivalive-voice-room"
    })
    @POST("/")
    Flowable<ListDataWrapper<List<RoomBean>>> queryFamilyRoom(@Body BusinessAo<FamilyAo> ao);

    /**
     * @return 家族信息
     */
    @Headers({
            "appId:v.re.queryFamilyInfoByUserId",
            "method:queryFamilyInfoByUserId",
            "module:vivalive-relation"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<FamilyInfoBean>> queryFamilyInfoByUserId(@Body BusinessAo<FamilyAo> ao);

    /**
     * @return 退出家族
     */
    @Headers({
            "appId:v.re.leaveFamily",
            "method:leaveFamily",
            "module:vivalive-relation"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> leaveFamily(@Body BusinessAo<FamilyAo> ao);

    /**
     * @return 申请加入家族
     */
    @Headers({
            "appId:v.re.joinFamily",
            "method:joinFamily",
            "module:vivalive-relation"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> joinFamily(@Body BusinessAo<FamilyAo> ao);

    /**
     * @return 家族成员列表
     */
    @Headers({
            "appId:v.re.queryFamilyMembers",
            "method:queryFamilyMembers",
            "module:vivalive-relation"
    })
    @POST("/")
    Flowable<ListDataWrapper<List<FamilyMemberBean>>> queryFamilyMembers(@Body BusinessAo<FamilyAo> ao);

    /**
     * @return 更新家族成员身份
     */
    @Headers({
            "appId:v.re.updateMemberRole",
            "method:updateMemberRole",
            "module:vivalive-relation"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> updateMemberRole(@Body BusinessAo<FamilyAo> ao);

    /**
     * @return 移除家族成员
     */
    @Headers({
            "appId:v.re.removeMember",
            "method:removeMember",
            "module:vivalive-relation"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> removeMember(@Body BusinessAo<FamilyAo> ao);

    /**
     * @return 家族申请列表
     */
    @Headers({
            "appId:v.re.queryFamilyApplyList",
            "method:queryFamilyApplyList",
            "module:vivalive-relation"
    })
    @POST("/")
    Flowable<ListDataWrapper<List<FamilyMemberBean>>> queryFamilyApplyList(@Body BusinessAo<FamilyAo> ao);

    /**
     * @return 申请处理结果
     */
    @Headers({
            "appId:v.re.manageFamilyApply",
            "method:manageFamilyApply",
            "module:vivalive-relation"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> manageFamilyApply(@Body BusinessAo<FamilyAo> ao);

    /**
     * @return 解散家族
     */
    @Headers({
            "appId:v.re.dismissFamily",
            "method:dismissFamily",
            "module:vivalive-relation"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<Object>> dismissFamily(@Body BusinessAo<FamilyAo> ao);

    /**
     * @return family ranking (listType 1 weekly, 2 monthly, of targetDate)
     */
    @Headers({
            "appId:v.re.queryFamilyRank",
            "method:queryFamilyRank",
            "module:vivalive-relation"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<FamilyRankBean>> queryFamilyRank(@Body BusinessAo<FamilyAo> ao);

    /**
     * @return family stars board (listType 3, the board given by dataType)
     */
    @Headers({
            "appId:v.re.queryFamilyRank",
            "method:queryFamilyRank",
            "module:vivalive-relation"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<FamilyStarFragmentBean>> queryStarRank(@Body BusinessAo<FamilyAo> ao);

    /**
     * @return family stars (listType 3, no dataType: the top of each board)
     */
    @Headers({
            "appId:v.re.queryFamilyRank",
            "method:queryFamilyRank",
            "module:vivalive-relation"
    })
    @POST("/")
    Flowable<MiddleBaseDataWrapper<FamilyStarBean>> queryFamilyStar(@Body BusinessAo<FamilyAo> ao);

}
