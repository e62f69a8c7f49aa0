/*
 * Sends the family feature's requests to the server: create, dissolve, join, leave and update
 * families, manage applications, members and roles, and fetch rooms, recommendations, rankings and
 * star boards. Every public method follows the same path: it obtains FamilyHttpService, wraps the
 * caller's object, builds the call and passes it with the caller's callback to Request, which runs
 * it. No method returns a value, so results reach the caller only through the RetrofitCallback,
 * whose type parameter fixes the expected response. The one stored state read here is a per-user
 * read id in preferences, which queryFamilyInfoByUserId copies into the request before sending.
 */
package com.telritix.quabevo.family.http

import com.dordeno.vivashow.library.commonutils.PreferenceUtils
import com.telritix.quabevo.common.bean.CommonAo
import com.telritix.quabevo.common.bean.RoomBean
import com.telritix.quabevo.common.user.BusinessAo
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.family.bean.FamilyAo
import com.telritix.quabevo.family.bean.FamilyCreateConfigBean
import com.telritix.quabevo.family.bean.FamilyInfoBean
import com.telritix.quabevo.family.bean.FamilyMemberBean
import com.telritix.quabevo.family.bean.FamilyRankBean
import com.telritix.quabevo.family.bean.FamilyStarBean
import com.telritix.quabevo.family.bean.FamilyStarFragmentBean
import com.dynamicload.framework.context.AppContextHolder
import com.vidstatus.mobile.common.service.RetrofitCallback
import com.selterel.vivalite.retrofit.ApiServiceCache
import com.selterel.vivalite.retrofit.NetCallbacks
import com.selterel.vivalite.retrofit.NetCallbacks.Request

/**
 * Each method wraps the caller's object in a new BusinessAo and hands the service call and
 * callback to Request, so no wrapper is shared between requests.
 */
object FamilyProxy: NetCallbacks() {

    /**
     * Looked up through ApiServiceCache on every request rather than kept in a field, so each
     * method gets the service at call time.
     */
    private fun getServiceInstance(): FamilyHttpService {
        return ApiServiceCache.getApi(FamilyHttpService::class.java)
    }

    /**
     * query family create config
     */
    fun queryFamilyCreateConfig(commonAo: CommonAo, callback: RetrofitCallback<FamilyCreateConfigBean>) {
        // Unlike the other methods, this one and getFamilyList send a CommonAo as the business
        // payload instead of a FamilyAo.
        val ao = BusinessAo<CommonAo>()
        ao.business = commonAo
        Request.create(getServiceInstance().queryFamilyCreateConfig(ao), callback).execute()
    }

    /**
     *  family list
     */
    fun getFamilyList(commonAo: CommonAo, callback: RetrofitCallback<List<FamilyInfoBean>>){
        val ao = BusinessAo<CommonAo>()
        ao.business = commonAo
        // The call made is the service's queryRecommendFamily, so the list returned is whatever
        // that endpoint yields for the given CommonAo.
        Request.create(getServiceInstance().queryRecommendFamily(ao), callback).execute()
    }


    /**
     * create  Family
     */
    fun createFamily(requestAo: FamilyAo, callback: RetrofitCallback<FamilyInfoBean>) {
        val ao = BusinessAo<FamilyAo>()
        ao.business = requestAo
        Request.create(getServiceInstance().createFamily(ao), callback).execute()
    }

    /**
     * dissolve  Family
     */
    fun dismissFamily(requestAo: FamilyAo, callback: RetrofitCallback<Any>) {
        val ao = BusinessAo<FamilyAo>()
        ao.business = requestAo
        // Callbacks typed Any, here and in the other action methods, put no shape on the response
        // body.
        Request.create(getServiceInstance().dismissFamily(ao), callback).execute()
    }

    /**
     * query  room
     */
    fun queryFamilyRoom(requestAo: FamilyAo, callback: RetrofitCallback<List<RoomBean>>) {
        val ao = BusinessAo<FamilyAo>()
        ao.business = requestAo
        Request.create(getServiceInstance().queryFamilyRoom(ao), callback).execute()
    }

    /**
     * query  Family info
     */
    fun queryFamilyInfoByUserId(requestAo: FamilyAo, callback: RetrofitCallback<FamilyInfoBean>){
        val ao = BusinessAo<FamilyAo>()
        // attach the last read id stored for the current user, if any
        val readId = PreferenceUtils.getString(AppContextHolder.getContext(), "${UserSession.getUserId()}family_max_readId", "")
        if (readId.isNotEmpty()) {
            // The caller's FamilyAo is changed in place, so the readId stays on that object after
            // this call; when nothing is stored, whatever readId the caller set is sent unchanged.
            requestAo.readId = readId
        }
        ao.business = requestAo
        Request.create(getServiceInstance().queryFamilyInfoByUserId(ao), callback).execute()
    }


    /**
     * join family
     */
    fun joinFamily(requestAo: FamilyAo, callback: RetrofitCallback<Any>) {
        val ao = BusinessAo<FamilyAo>()
        ao.business = requestAo
        // Join, leave and the other action calls pass the caller's FamilyAo through unchanged;
        // only queryFamilyInfoByUserId adds a field.
        Request.create(getServiceInstance().joinFamily(ao), callback).execute()
    }

    /**
     * leave family
     */
    fun leaveFamily(requestAo: FamilyAo, callback: RetrofitCallback<Any>) {
        val ao = BusinessAo<FamilyAo>()
        ao.business = requestAo
        Request.create(getServiceInstance().leaveFamily(ao), callback).execute()
    }

    /**
     * manage family application
     */
    fun manageFamilyApply(requestAo: FamilyAo, callback: RetrofitCallback<Any>){
        val ao = BusinessAo<FamilyAo>()
        ao.business = requestAo
        Request.create(getServiceInstance().manageFamilyApply(ao), callback).execute()
    }


    /**
     *  query family application
     */
    fun queryFamilyApplyList(requestAo: FamilyAo, callback: RetrofitCallback<List<FamilyMemberBean>>){
        val ao = BusinessAo<FamilyAo>()
        ao.business = requestAo
        Request.create(getServiceInstance().queryFamilyApplyList(ao), callback).execute()
    }

    /**
     *  remove member
     */
    fun removeMember(requestAo: FamilyAo, callback: RetrofitCallback<Any>){
        val ao = BusinessAo<FamilyAo>()
        ao.business = requestAo
        Request.create(getServiceInstance().removeMember(ao), callback).execute()
    }

    /**
     *  update family info
     */
    fun updateFamilyInfo(requestAo: FamilyAo, callback: RetrofitCallback<Any>){
        val ao = BusinessAo<FamilyAo>()
        ao.business = requestAo
        Request.create(getServiceInstance().updateFamilyInfo(ao), callback).execute()
    }

    /**
     *  query family members
     */
    fun queryFamilyMembers(requestAo: FamilyAo, callback: RetrofitCallback<List<FamilyMemberBean>>){
        val ao = BusinessAo<FamilyAo>()
        ao.business = requestAo
        Request.create(getServiceInstance().queryFamilyMembers(ao), callback).execute()
    }


    /**
     *  update member role
     */
    fun updateMemberRole(requestAo: FamilyAo, callback: RetrofitCallback<Any>){
        val ao = BusinessAo<FamilyAo>()
        ao.business = requestAo
        Request.create(getServiceInstance().updateMemberRole(ao), callback).execute()
    }

    /**
     *  family ranking (listType 1 weekly, 2 monthly)
     */
    fun queryFamilyRank(requestAo: FamilyAo, callback: RetrofitCallback<FamilyRankBean>){
        // The proxy sets no listType itself, so the caller must put the wanted value on requestAo
        // before calling; the same holds for queryStarRank and queryFamilyStar.
        val ao = BusinessAo<FamilyAo>()
        ao.business = requestAo
        Request.create(getServiceInstance().queryFamilyRank(ao), callback).execute()
    }

    /**
     *  one family stars board (listType 3, dataType)
     */
    fun queryStarRank(requestAo: FamilyAo, callback: RetrofitCallback<FamilyStarFragmentBean>){
        val ao = BusinessAo<FamilyAo>()
        ao.business = requestAo
        // dataType is likewise taken only from requestAo; nothing here checks or fills it.
        Request.create(getServiceInstance().queryStarRank(ao), callback).execute()
    }

    /**
     *  family stars: the top of each board (listType 3)
     */
    fun queryFamilyStar(requestAo: FamilyAo, callback: RetrofitCallback<FamilyStarBean>){
        val ao = BusinessAo<FamilyAo>()
        ao.business = requestAo
        Request.create(getServiceInstance().queryFamilyStar(ao), callback).execute()
    }

}
