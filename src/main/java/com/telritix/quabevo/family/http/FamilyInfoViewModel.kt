/*
 * Drives the family screens by turning each user action into a FamilyAo or CommonAo request,
 * sending it through FamilyProxy and reporting the outcome through LiveData fields the UI
 * observes. Successful data goes to a dedicated LiveData per query. Loading, empty and error
 * states all go through the inherited responseStateLiveData as HttpResponseState values. Creating,
 * entering, updating and dismissing a family also post a RefreshFamilyEvent on EventBus2, and
 * entering, leaving and dismissing close activities through ActivityTracker. Most calls take the
 * user id from UserSession; enterFamily, leaveFamily and dismissFamily take it as an argument, and
 * loadFamilyRooms sends none.
 */
package com.telritix.quabevo.family.http

import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ToastUtils
import com.telritix.quabevo.common.bean.CommonAo
import com.telritix.quabevo.common.bean.RoomBean
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.family.R
import com.telritix.quabevo.family.activity.FamilyInfoActivity
import com.telritix.quabevo.family.bean.FamilyAo
import com.telritix.quabevo.family.bean.FamilyCreateConfigBean
import com.telritix.quabevo.family.bean.FamilyInfoBean
import com.telritix.quabevo.family.bean.FamilyStarBean
import com.telritix.quabevo.family.bean.HttpResponseState
import com.telritix.quabevo.family.bean.RefreshFamilyEvent
import com.vidstatus.mobile.common.service.RetrofitCallback
import com.telritix.quabevo.common.EventBus2
import com.telritix.quabevo.common.ActivityTracker

/**
 * Each result kind has its own LiveData, created lazily on first access, so observers and the
 * callbacks that set values share one instance. Values are set with setValue, which LiveData only
 * allows on the main thread.
 */
class FamilyInfoViewModel : BaseViewModel() {

    val familyListLiveData: MutableLiveData<List<FamilyInfoBean>> by lazy { MutableLiveData<List<FamilyInfoBean>>() }
    /**
     * Shared by createFamily and updateFamilyInfo. It carries the name, announcement and cover the
     * caller submitted rather than a copy from the server. Only the create path also fills in
     * familyId.
     */
    val familyCreateUpdateLD: MutableLiveData<FamilyAo> by lazy { MutableLiveData<FamilyAo>() }
    val familyInfoLD: MutableLiveData<FamilyInfoBean> by lazy { MutableLiveData<FamilyInfoBean>() }
    /**
     * Only ever set to true, and only by joinFamily on success; failures leave it untouched.
     */
    val joinFamilyLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    val familyRoomLD: MutableLiveData<List<RoomBean>> by lazy { MutableLiveData<List<RoomBean>>() }
    /**
     * Set only when the star query returns a non-null bean; a null body goes to
     * responseStateLiveData as empty instead.
     */
    val familyStarLD: MutableLiveData<FamilyStarBean> by lazy { MutableLiveData<FamilyStarBean>() }
    val familyCreateConfigLD: MutableLiveData<FamilyCreateConfigBean> by lazy { MutableLiveData<FamilyCreateConfigBean>() }

    /**
     * 创建家族
     */
    fun createFamily(
        url: String?,
        name: String,
        tag: String,
        announcement: String?
    ) {

        FamilyAo().apply {
            userId = UserSession.getUserId()
            cover = url
            this.name = name
            this.tag = tag
            // A null or empty announcement is not assigned, so the request keeps FamilyAo's
            // default for that field. updateFamilyInfo applies the same check.
            if (!announcement.isNullOrEmpty()) {
                this.announcement = announcement
            }
            FamilyProxy.createFamily(this, object : RetrofitCallback<FamilyInfoBean>() {
                override fun onSuccess(familyInfoBean: FamilyInfoBean?) {
                    //发送刷新事件
                    EventBus2.getDefault().post(RefreshFamilyEvent())
                    // This value is rebuilt from the method's own arguments, so observers receive
                    // the announcement as passed in, even a null or empty one that was left off
                    // the request. Only familyId comes from the response, and it stays null if the
                    // response body is null.
                    val familyAo = FamilyAo().apply {
                        this.name = name
                        this.announcement = announcement
                        cover = url
                        this.familyId = familyInfoBean?.familyId

                    }
                    familyCreateUpdateLD.value = familyAo
                }

                override fun onError(code: Int, errorMessage: String) {
                    // Four specific codes reach the UI as errorCode with no toast, leaving the
                    // screen to react to them. Any other code gets a plain final state, and the
                    // server message is shown as a toast.
                    when (code) {
                        //这些错误码随状态一起发出
                        3002084,
                        3021013,
                        3021050,
                        3021051
                        -> {
                            responseStateLiveData.value = HttpResponseState(final = true, errorCode = code)
                        }
                        else -> {
                            responseStateLiveData.value = HttpResponseState(final = true)
                            ToastUtils.showShort(errorMessage)
                        }
                    }
                }

                // Exceptions follow the same path as unlisted error codes: a final state plus the
                // exception message as a toast.
                override fun onException(e: Throwable) {
                    responseStateLiveData.value = HttpResponseState(final = true)
                    ToastUtils.showShort(e.message)
                }
            })
        }
    }

    /**
     * Uses the same FamilyProxy.joinFamily endpoint as joinFamily, but for a caller-supplied user
     * id. On success it navigates instead of setting joinFamilyLiveData.
     */
    fun enterFamily(userId: String, familyId: Long?) {

        FamilyAo().apply {
            this.userId = userId
            this.familyId = familyId
            FamilyProxy.joinFamily(this@apply, object : RetrofitCallback<Any>() {
                override fun onSuccess(t: Any?) {
                    // Every outcome handler here sets final=true itself; this callback does not
                    // override onFinish.
                    responseStateLiveData.value = HttpResponseState(final = true)
                    //发送刷新事件
                    EventBus2.getDefault().post(RefreshFamilyEvent())
                    // The order matters. backTo runs first, and getTopActivity is then read
                    // afterwards, so the activity that gets finished is whichever one is on top
                    // after backTo.
                    ActivityTracker.getInstance()
                        .backTo(FamilyInfoActivity::class.java)
                    ActivityTracker.getInstance().getTopActivity().finish()
                }

                override fun onError(code: Int, errorMessage: String?) {
                    responseStateLiveData.value = HttpResponseState(final = true)
                    ToastUtils.showShort(errorMessage)
                }

                override fun onException(e: Throwable) {
                    responseStateLiveData.value = HttpResponseState(final = true)
                    ToastUtils.showShort(e.message)
                }
            })
        }
    }


    /**
     * 个人-家族列表
     */
    fun loadFamilyList() {
        // The list query sends only the session user's id.
        val commonAo = CommonAo().apply {
            userId = UserSession.getUserId()
        }
        FamilyProxy
            .getFamilyList(commonAo, object : RetrofitCallback<List<FamilyInfoBean>>() {
                override fun onSuccess(familyInfoBeanList: List<FamilyInfoBean>?) {
                    // A null list and an empty list are both reported as empty=true.
                    // familyListLiveData is then left unchanged, so its observers keep the
                    // previous list.
                    if (familyInfoBeanList.isNullOrEmpty()) {
                        responseStateLiveData.value = HttpResponseState(empty = true)
                    } else {
                        familyListLiveData.value = familyInfoBeanList
                    }
                }

                // Errors, exceptions and no-network all set error=true without a toast, and the
                // code and message are not passed on.
                override fun onError(code: Int, errorMessage: String?) {
                    responseStateLiveData.value = HttpResponseState(error = true)
                }

                override fun onException(e: Throwable?) {
                    responseStateLiveData.value = HttpResponseState(error = true)
                }

                // onFinish posts final=true as a separate value, so observers can see two states
                // for one request: an empty or error state, then the final state.
                override fun onFinish() {
                    responseStateLiveData.value = HttpResponseState(final = true)
                }

                override fun onNoNetWork() {
                    responseStateLiveData.value = HttpResponseState(error = true)
                }
            })
    }

    /**
     * 加入家族
     */
    fun joinFamily(familyId: Long?) {
        // A null familyId makes this a no-op. No request is sent and no state is posted, not even
        // a final one.
        familyId?.let {
            FamilyAo().apply {
                userId = UserSession.getUserId()
                this.familyId = it
                FamilyProxy
                    .joinFamily(this@apply, object : RetrofitCallback<Any>() {
                        override fun onSuccess(t: Any?) {
                            joinFamilyLiveData.value = true
                        }

                        override fun onError(code: Int, errorMessage: String) {
                            // Unlike the other handlers, this one calls super.onError before
                            // showing the server message as a toast.
                            super.onError(code, errorMessage)
                            ToastUtils.showShort(errorMessage)
                        }

                        override fun onException(e: Throwable) {
                            ToastUtils.showShort(e.message)

                        }

                        // Here the final state comes only from onFinish. The success, error and
                        // exception handlers do not set it.
                        override fun onFinish() {
                            responseStateLiveData.value = HttpResponseState(final = true)
                        }

                    })
            }
        }

    }

    /**
     * 退出家族
     */
    fun leaveFamily(targetUserId: String, familyId: Long?) {

        // The request carries targetUserId instead of the session user's id.
        FamilyAo().apply {
            this.userId = targetUserId
            this.familyId = familyId
            FamilyProxy.leaveFamily(this, object : RetrofitCallback<Any>() {
                override fun onSuccess(t: Any?) {
                    responseStateLiveData.value = HttpResponseState(final = true)
                    ToastUtils.showShort(R.string.str_leave_family_success)

                    // On success, whichever activity is on top at that moment is finished. No
                    // RefreshFamilyEvent is posted on this path.
                    ActivityTracker.getInstance()
                        .getTopActivity().finish()

                }

                override fun onError(code: Int, errorMessage: String?) {
                    responseStateLiveData.value = HttpResponseState(final = true)
                    ToastUtils.showShort(errorMessage)
                }

                override fun onException(e: Throwable) {
                    responseStateLiveData.value = HttpResponseState(final = true)

                    ToastUtils.showShort(e.message)
                }

            })
        }
    }

    /**
     * 获取创建家族的配置
     */
    fun loadFamilyCreateConfig() {
        val commonAo = CommonAo().apply {
            userId = UserSession.getUserId()
        }
        FamilyProxy
            .queryFamilyCreateConfig(commonAo, object : RetrofitCallback<FamilyCreateConfigBean>() {
                override fun onSuccess(familyCreateConfigBean: FamilyCreateConfigBean?) {
                    // A null config body is treated as a failure (fullError). The list, room and
                    // star queries treat a null body as empty instead.
                    if (familyCreateConfigBean == null) {
                        responseStateLiveData.value = HttpResponseState(fullError = true)
                    } else {
                        familyCreateConfigLD.value = familyCreateConfigBean
                    }
                }

                // Every failure path of this query, including no network, reports fullError rather
                // than error.
                override fun onError(code: Int, errorMessage: String?) {
                    responseStateLiveData.value = HttpResponseState(fullError = true)
                }

                override fun onException(e: Throwable?) {
                    responseStateLiveData.value = HttpResponseState(fullError = true)
                }

                override fun onFinish() {
                    responseStateLiveData.value = HttpResponseState(final = true)
                }

                override fun onNoNetWork() {
                    responseStateLiveData.value = HttpResponseState(fullError = true)
                }
            })
    }

    /**
     * 家族详情: the family with familyId, else the family of the target user
     */
    fun loadFamilyInfo(familyId: Long?, targetAppId: String, targetUserId: String) {
        // All three lookup keys are sent together in one request, along with the session user's
        // id.
        val familyAo = FamilyAo().apply {
            this.familyId = familyId
            this.targetAppId = targetAppId
            this.targetUserId = targetUserId
            userId = UserSession.getUserId()
        }
        FamilyProxy
            .queryFamilyInfoByUserId(familyAo, object : RetrofitCallback<FamilyInfoBean>() {
                override fun onSuccess(familyInfoBean: FamilyInfoBean?) {
                    // The body is forwarded as-is, so a null response reaches familyInfoLD as null
                    // and observers must allow for it.
                    familyInfoLD.value = familyInfoBean
                }

                override fun onError(code: Int, errorMessage: String?) {
                    responseStateLiveData.value = HttpResponseState(error = true)

                }

                override fun onException(e: Throwable) {
                    responseStateLiveData.value = HttpResponseState(error = true)
                }

                override fun onFinish() {
                    responseStateLiveData.value = HttpResponseState(final = true)
                }


            })
    }

    /**
     * 家族房间
     */
    fun loadFamilyRooms(familyId: Long, pageNo: Int) {
        // Pages hold a fixed 20 rooms, and pageNo is sent exactly as the caller gives it.
        FamilyAo().apply {
            this.familyId = familyId
            this.pageNo = pageNo
            this.pageSize = 20
            FamilyProxy
                .queryFamilyRoom(this, object : RetrofitCallback<List<RoomBean>>() {
                    override fun onSuccess(roomBeans: List<RoomBean>?) {
                        // A null or empty page posts empty=true and leaves familyRoomLD unchanged,
                        // so its observers keep the rooms they already have.
                        if (roomBeans.isNullOrEmpty()) {
                            responseStateLiveData.value = HttpResponseState(empty = true)
                        } else {
                            familyRoomLD.value = roomBeans
                        }

                    }

                    // Only failures post final=true here; on success, the only state this callback
                    // posts is empty, for an empty page.
                    override fun onError(code: Int, errorMessage: String) {
                        responseStateLiveData.value = HttpResponseState(final = true)
                        ToastUtils.showShort(errorMessage)
                    }

                    override fun onException(e: Throwable) {
                        responseStateLiveData.value = HttpResponseState(final = true)
                        ToastUtils.showShort(e.message)

                    }


                })
        }
    }

    /**
     * 家族之星
     */
    fun loadFamilyStar(familyId: Long) {
        FamilyAo().apply {
            this.familyId = familyId
            this.userId = UserSession.getUserId()
            this.listType = 3
            FamilyProxy
                .queryFamilyStar(this, object : RetrofitCallback<FamilyStarBean>() {
                    override fun onSuccess(familyStarBean: FamilyStarBean?) {
                        // A non-null bean is delivered to familyStarLD. The elvis branch handles a
                        // null body by posting empty=true on responseStateLiveData.
                        familyStarBean?.let {
                            familyStarLD.value = it

                        } ?: responseStateLiveData.apply {
                            value = HttpResponseState(empty = true)
                        }
                    }

                    // Failures post final=true and show the server message or the exception
                    // message as a toast.
                    override fun onError(code: Int, errorMessage: String) {
                        responseStateLiveData.value = HttpResponseState(final = true)
                        ToastUtils.showShort(errorMessage)
                    }

                    override fun onException(e: Throwable) {
                        responseStateLiveData.value = HttpResponseState(final = true)
                        ToastUtils.showShort(e.message)
                    }


                })
        }
    }


    /**
     * 更新家族信息（家族名，通告，封面）
     */
    fun updateFamilyInfo(url: String, name: String, announcement: String?, familyId: Long?) {
        FamilyAo().apply {
            userId = UserSession.getUserId()
            cover = url
            this.name = name
            this.familyId = familyId
            if (!announcement.isNullOrEmpty()) {
                this.announcement = announcement
            }

            FamilyProxy
                .updateFamilyInfo(this@apply, object : RetrofitCallback<Any>() {
                    override fun onSuccess(t: Any?) {
                        //发送刷新事件
                        EventBus2.getDefault().post(RefreshFamilyEvent())

                        // The emitted value carries name, announcement and cover but no familyId,
                        // whereas createFamily's value takes familyId from the response. The
                        // announcement is the argument as passed, even if it was left off the
                        // request.
                        val familyAo = FamilyAo().apply {
                            this.name = name
                            this.announcement = announcement
                            cover = url
                        }
                        familyCreateUpdateLD.value = familyAo
                    }

                    // An error posts a final state and shows the server message as a toast; an
                    // exception does the same with its own message.
                    override fun onError(code: Int, errorMessage: String) {
                        responseStateLiveData.value = HttpResponseState(final = true)
                        ToastUtils.showShort(errorMessage)
                    }

                    override fun onException(e: Throwable) {
                        responseStateLiveData.value = HttpResponseState(final = true)
                        ToastUtils.showShort(e.message)
                    }
                })

        }


    }

    /**
     * 解散家族: closes the family's screens once the server has dismissed it
     */
    fun dismissFamily(userId: String, familyId: Long?) {
        FamilyAo().apply {
            this.userId = userId
            this.familyId = familyId
            FamilyProxy.dismissFamily(this, object : RetrofitCallback<Any>() {
                override fun onSuccess(t: Any?) {
                    // The final state and RefreshFamilyEvent are both posted before any activity
                    // is closed.
                    responseStateLiveData.value = HttpResponseState(final = true)
                    EventBus2.getDefault().post(RefreshFamilyEvent())
                    // After finishActivityOfClass for FamilyInfoActivity, getTopActivity is read
                    // afresh, so the second finish applies to whichever activity is on top at that
                    // point.
                    ActivityTracker.getInstance().finishActivityOfClass(FamilyInfoActivity::class.java)
                    ActivityTracker.getInstance().getTopActivity().finish()
                }

                // As in leaveFamily, a failure posts only a final state and a toast, and no
                // activity is closed.
                override fun onError(code: Int, errorMessage: String?) {
                    responseStateLiveData.value = HttpResponseState(final = true)
                    ToastUtils.showShort(errorMessage)
                }

                override fun onException(e: Throwable) {
                    responseStateLiveData.value = HttpResponseState(final = true)
                    ToastUtils.showShort(e.message)
                }
            })
        }
    }

}
