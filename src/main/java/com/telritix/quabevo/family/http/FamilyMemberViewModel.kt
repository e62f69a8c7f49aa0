/*
 * Sends family member, join-application, removal, role and application-handling requests through
 * FamilyProxy and turns their callbacks into LiveData updates for a screen to observe. Each method
 * builds a fresh FamilyAo from its arguments and sends it. Results come back through one of the
 * four result fields or through the response-state LiveData shared with BaseViewModel, and some
 * failures show a toast. The three paging methods all publish into familyMembers, so that field
 * alone does not tell which query produced a list. Every update uses the value setter, so the
 * callbacks must arrive on the main thread.
 */
package com.telritix.quabevo.family.http

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ToastUtils
import com.telritix.quabevo.family.R
import com.telritix.quabevo.family.bean.FamilyAo
import com.telritix.quabevo.family.bean.FamilyMemberBean
import com.telritix.quabevo.family.bean.HttpResponseState
import com.vidstatus.mobile.common.service.RetrofitCallback

class FamilyMemberViewModel : BaseViewModel() {
    /**
     * Holds only the latest page delivered and replaces the previous one, so the observer must
     * append pages itself; lazy, so it is created on first access.
     */
    val familyMembers by lazy { MutableLiveData<List<FamilyMemberBean>>() }
    val removeMemberResult by lazy { MutableLiveData<Boolean>() }
    /**
     * Emits the role that was requested, not anything read from the server response.
     */
    val updateRoleResult by lazy { MutableLiveData<Int>() }
    /**
     * True only when the handled application had type 1.
     */
    val processApplyResult by lazy { MutableLiveData<Boolean>() }

    fun loadMembers(userId: String, familyId: Long?, pageNo: Int) {
        val ao = FamilyAo()
        ao.userId = userId
        ao.familyId = familyId
        ao.pageNo = pageNo
        // The page size is fixed at 20 here and in the other paging calls.
        ao.pageSize = 20

        FamilyProxy.queryFamilyMembers(ao, object : RetrofitCallback<List<FamilyMemberBean>>() {
            override fun onSuccess(data: List<FamilyMemberBean>?) {
                // A null or empty page marks the end of the list and leaves familyMembers at its
                // last value.
                if (data.isNullOrEmpty()) {
                    getResponseStateLD().value = HttpResponseState(isNoMoreData = true)
                } else {
                    familyMembers.value = data
                }
            }

            override fun onError(code: Int, errorMessage: String?) {
                // Only a failed first page switches the screen to the network-error state; for
                // page 2 and later the list already shown stays and a toast appears instead.
                if (pageNo == 1) {
                    getResponseStateLD().value = HttpResponseState(isNetError = true)
                } else {
                    ToastUtils.showShort(R.string.str_no_network_room)
                }
            }

            override fun onException(e: Throwable?) {
                if (pageNo == 1) {
                    getResponseStateLD().value = HttpResponseState(isNetError = true)
                } else {
                    ToastUtils.showShort(R.string.str_no_network_room)
                }
            }

            override fun onFinish() {
                // Writes to the same response-state LiveData that every other request of this
                // model also writes, so the latest state replaces any earlier one.
                getResponseStateLD().value = HttpResponseState(isFinish = true)
            }
        })
    }

    /**
     * The applications to join the family, newest first; pages arrive in familyMembers like the
     * members do.
     */
    fun queryFamilyApplyList(userId: String, familyId: Long?, pageNo: Int) {
        val ao = FamilyAo()
        ao.userId = userId
        ao.familyId = familyId
        ao.pageNo = pageNo
        ao.pageSize = 20

        FamilyProxy.queryFamilyApplyList(ao, object : RetrofitCallback<List<FamilyMemberBean>>() {
            override fun onSuccess(data: List<FamilyMemberBean>?) {
                if (data.isNullOrEmpty()) {
                    getResponseStateLD().value = HttpResponseState(isNoMoreData = true)
                } else {
                    familyMembers.value = data
                }
            }

            override fun onError(code: Int, errorMessage: String?) {
                // Unlike loadMembers, any failure here sets the error state whatever the page
                // number.
                getResponseStateLD().value = HttpResponseState(isNetError = true)
            }

            override fun onException(e: Throwable?) {
                getResponseStateLD().value = HttpResponseState(isNetError = true)
            }

            override fun onFinish() {
                getResponseStateLD().value = HttpResponseState(isFinish = true)
            }
        })
    }

    /**
     * Sends the same request as loadMembers, but familyId cannot be null, and every failure,
     * including on later pages, sets the network-error state instead of showing a toast.
     */
    fun loadMoreMembers(userId: String, familyId: Long, pageNo: Int) {
        val ao = FamilyAo()
        ao.userId = userId
        ao.familyId = familyId
        ao.pageNo = pageNo
        ao.pageSize = 20

        FamilyProxy.queryFamilyMembers(ao, object : RetrofitCallback<List<FamilyMemberBean>>() {
            override fun onSuccess(data: List<FamilyMemberBean>?) {
                if (data.isNullOrEmpty()) {
                    getResponseStateLD().value = HttpResponseState(isNoMoreData = true)
                } else {
                    familyMembers.value = data
                }
            }

            override fun onError(code: Int, errorMessage: String?) {
                getResponseStateLD().value = HttpResponseState(isNetError = true)
            }

            override fun onException(e: Throwable?) {
                getResponseStateLD().value = HttpResponseState(isNetError = true)
            }

            override fun onFinish() {
                getResponseStateLD().value = HttpResponseState(isFinish = true)
            }
        })
    }

    fun removeMember(userId: String, familyId: Long?, targetAppId: String?, targetUserId: String?) {
        val ao = FamilyAo()
        ao.userId = userId
        ao.familyId = familyId
        ao.targetAppId = targetAppId
        ao.targetUserId = targetUserId

        // Only success and onError are handled here and no finish state is posted, so an indicator
        // waiting for isFinish is not cleared by this call.
        FamilyProxy.removeMember(ao, object : RetrofitCallback<Any>() {
            override fun onSuccess(data: Any?) {
                removeMemberResult.value = true
            }

            override fun onError(code: Int, errorMessage: String) {
                ToastUtils.showShort(errorMessage)
            }
        })
    }

    fun updateMemberRole(userId: String, familyId: Long?, targetAppId: String?, targetUserId: String?, role: Int) {
        val ao = FamilyAo()
        ao.userId = userId
        ao.familyId = familyId
        ao.targetAppId = targetAppId
        ao.targetUserId = targetUserId
        ao.role = role

        FamilyProxy.updateMemberRole(ao, object : RetrofitCallback<Any>() {
            override fun onSuccess(data: Any?) {
                // For example, a request with role 3 makes observers receive 3.
                updateRoleResult.value = role
            }

            override fun onError(code: Int, errorMessage: String?) {
                ToastUtils.showShort(errorMessage)
            }

            override fun onException(e: Throwable?) {
                ToastUtils.showShort(e?.message)
            }

            override fun onFinish() {
                getResponseStateLD().value = HttpResponseState(isFinish = true)
            }
        })
    }

    fun processApply(userId: String, targetAppId: String?, targetUserId: String?, type: Int, recordId: String?) {
        val ao = FamilyAo()
        ao.userId = userId
        ao.targetUserId = targetUserId
        ao.targetAppId = targetAppId
        ao.type = type
        ao.recordId = recordId

        FamilyProxy.manageFamilyApply(ao, object : RetrofitCallback<Any>() {
            override fun onSuccess(data: Any?) {
                // Example: type 1 yields true; type 2 yields false.
                processApplyResult.value = type == 1
            }

            override fun onError(code: Int, errorMessage: String?) {
                // The error code goes with the finish state so the observer can react to specific
                // codes.
                getResponseStateLD().value = HttpResponseState(isFinish = true, errorCode = code)
                ToastUtils.showShort(errorMessage)
            }

            override fun onException(e: Throwable) {
                ToastUtils.showShort(e.message)
            }

            override fun onFinish() {
                getResponseStateLD().value = HttpResponseState(isFinish = true)
            }
        })
    }
}
