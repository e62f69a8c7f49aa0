/*
 * Shows a share sheet with a horizontal row of target apps; tapping one passes its category to the
 * ShareTypeBean and closes the dialog. For share type 4 with invites enabled, afterInject reads
 * the Base64 "label" query parameter of the share URL, derives an invite type from it, and may
 * show an invite description and a user-search row. A search by display ID fills userInfo and the
 * user row. Tapping that row's share button derives the invite type again and calls
 * checkInviteShare, whose success callback records the user in sharedUsers and dims the button.
 */
package com.telritix.quabevo.common.share

import android.content.Context
import android.net.Uri
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.ArrayMap
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telritix.quabevo.common.ext.ViewUtils

import com.dordeno.vivashow.library.commonutils.ToastUtils
import com.telritix.quabevo.common.R
import com.telritix.quabevo.common.bean.InviteAo
import com.telritix.quabevo.common.bean.UserEditAo
import com.telritix.quabevo.common.user.AppConfig
import com.telritix.quabevo.common.user.UserInfoBean
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.widget.BaseDialog
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager
import com.vidstatus.mobile.common.service.RetrofitCallback

import com.telritix.quabevo.common.api.ApiRequests

import com.telritix.quabevo.common.toast.ToastUtils2

import com.telritix.quabevo.common.JsonUtils

import com.telritix.quabevo.common.gift.ImageLoader

class ShareDialog(context: Context, shareType: ShareTypeBean) : BaseDialog(context, true) {

    /**
     * Lazy lookups resolve on first access, so they must not be touched before the layout from
     * getLayoutId is inflated.
     */
    private val rvApps by lazy { findViewById<RecyclerView>(R.id.rv_apps) }
    private val shareDesc by lazy { findViewById<TextView>(R.id.share_desc) }
    private val rlSearch by lazy { findViewById<RelativeLayout>(R.id.rl_search) }
    private val etSearch by lazy { findViewById<EditText>(R.id.et_search) }
    private val includeView by lazy { findViewById<View>(R.id.include_user) }
    private val includeAvatar by lazy { findViewById<ImageView>(R.id.friends_cover) }
    private val ivSearch by lazy { findViewById<ImageView>(R.id.iv_search) }
    private val ivClose by lazy { findViewById<ImageView>(R.id.iv_close) }
    private val includeName by lazy { findViewById<TextView>(R.id.friends_name) }
    private val includeShare by lazy { findViewById<TextView>(R.id.friends_share) }
    private val vDivider by lazy { findViewById<View>(R.id.v_divider) }
    private val rlClose by lazy { findViewById<View>(R.id.rl_close) }
    val shareType: ShareTypeBean
    val shareAppAdapter = ShareAppAdapter()
    /**
     * Users already shared to while this dialog is open, keyed by userId; searchUser reads it so
     * that finding the same user again shows a dimmed, unclickable share button.
     */
    private val sharedUsers = ArrayMap<String?, Boolean>()
    var state = 1
    private val pageSize = 20
    /**
     * Result of the latest successful search; the share-button handler and checkInviteShare read
     * its userId and appId.
     */
    private var userInfo: UserInfoBean? = null
    var entryType: String? = null
    var source: String? = null
    /**
     * Set in afterInject from the invite type: "1" gives 3 and "3" gives 6; any other type leaves
     * it at 0.
     */
    var inviteRole: Int = 0

    init {
        this.shareType = shareType

    }

    /**
     * Sets entryType, which chooses how the label is parsed, and source, where "1" keeps the
     * search row hidden.
     */
    constructor(context: Context, shareType: ShareTypeBean, entryType: String?, source: String?) : this(context, shareType) {
        this.entryType = entryType
        this.source = source
    }

    override fun getLayoutId(): Int {
        return R.layout.share_layout
    }

    private fun setupApps() {
        rvApps.layoutManager = WrapContentLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        rvApps.adapter = shareAppAdapter
        // The clicked position indexes the adapter data, so each item is expected to be a
        // ShareAppsBean.
        shareAppAdapter.setOnItemClickListener { adapter, view, position ->
            shareType.shareByType(
                (shareAppAdapter.data[position] as ShareAppsBean).category, mContext
            )
            dismiss()
        }
        // Share type 4 asks getShareApps for its true variant of the app list; every other type,
        // including null, asks for the false variant.
        if (shareType.shareType != null && shareType.shareType == 4) {
            shareAppAdapter.setNewData(mContext.getShareApps(true))
        } else {
            shareAppAdapter.setNewData(mContext.getShareApps(false))
        }

    }

    /**
     * Looks up the trimmed EditText value as a displayId with type "1"; an empty response shows a
     * not-exist toast and hides the user row.
     */
    private fun searchUser() {
        val userId = etSearch.text.toString().trim { it <= ' ' }
        val ao = UserEditAo()
        ao.displayId = userId
        ao.type = "1"
        ApiRequests
            .searchUser(
                ao,
                object : RetrofitCallback<UserInfoBean?>() {
                    override fun onSuccess(data: UserInfoBean?) {
                        if (data == null) {
                            ToastUtils.show(R.string.str_user_is_not_exist)
                            ViewUtils.gone(includeView)
                            return
                        }
                        userInfo = data
                        ViewUtils.visible(includeView)
                        // For example, if a user was shared to earlier, searching again gives
                        // alpha 0.5 and no clicks.
                        if (sharedUsers[userInfo?.userId] == true) {
                            includeShare.alpha = 0.5f
                            includeShare.setClickable(false)
                        } else {
                            includeShare.alpha = 1f
                            includeShare.setClickable(true)
                        }
                        ImageLoader.loadImage(includeAvatar, data.headImg)
                        includeName.text = data.nickname ?: ""
                    }

                    override fun onError(code: Int, msg: String?) {
                        super.onError(code, msg)
                        ToastUtils2.show(msg)
                    }
                })
    }

    /**
     * setupApps runs first so that the app row is filled whatever the share type; the invite
     * branch then only changes which extra views are visible.
     */
    override fun afterInject() {
        setupApps()
        if (shareType.shareType == 4 && AppConfig.isInviteEnabled()) {
            // A missing label or a null URL leaves base64 empty, which takes the else branch and
            // hides the divider.
            val base64 = Uri.parse(shareType.url).getQueryParameter("label")
            var inviteType: String? = null
            if (!TextUtils.isEmpty(base64)) {
                // The label is Base64: entry type "0" holds "_"-separated parts, otherwise JSON
                val label = String(Base64.decode(base64, Base64.DEFAULT))
                if (TextUtils.equals(entryType, "0")) {
                    val list = label.split("_")
                    // With entry type "0", the invite type is the second "_"-separated part; a
                    // label with no "_" leaves inviteType null.
                    if (list.size > 1) {
                        inviteType = list[1]
                    }
                } else {
                    val inviteBean = JsonUtils.fromJson(
                        label,
                        InviteBean::class.java
                    )
                    if (inviteBean != null) {
                        inviteType = inviteBean.inviteType
                    }
                }
                // Only invite types "1" and "3" change the description and inviteRole; other
                // values leave them as they were.
                if (TextUtils.equals(inviteType, "1")) {
                    shareDesc.text = mContext.getString(R.string.str_invite_creator)
                    inviteRole = 3
                    ViewUtils.visible(rlClose)
                    ViewUtils.visible(shareDesc)
                } else if (TextUtils.equals(inviteType, "3")) {
                    shareDesc.text = mContext.getString(R.string.str_invite_agent)
                    inviteRole = 6
                    ViewUtils.visible(rlClose)
                    ViewUtils.visible(shareDesc)
                }
                // Searching for users needs both the session permission and a source other than
                // "1"; the invite text on the share button is set either way.
                if (UserSession.canInviteUsers() && source != "1") {
                    ViewUtils.visible(rlSearch)
                    ViewUtils.visible(vDivider)
                }
                includeShare.text = mContext.getString(R.string.str_invite)
            } else {
                ViewUtils.gone(vDivider)
            }

        }
        etSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // IME_ACTION_UNSPECIFIED is included so that keyboards sending no specific action
                // still start a search.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchUser()
                    return true
                }
                return false
            }

        })
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The search icon is clickable only while the trimmed text is non-empty, so a blank
            // field does not send a request through the icon.
            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.toString().trim().isNotEmpty()) {
                    ivSearch.isClickable = true
                } else {
                    ivSearch.isClickable = false
                }
            }

        })
        ViewUtils.setClickListener(ivClose) {
            dismiss()
        }
        ViewUtils.setClickListener(ivSearch) {
            searchUser()
        }
        ViewUtils.setClickListener(includeShare) {
            // Does nothing until a search has succeeded, because checkInviteShare needs the found
            // user's ids.
            if (userInfo != null) {
                // The label is read again at tap time and parsed the same way to get the inviteType.
                val base64 = Uri.parse(shareType.url).getQueryParameter("label")
                if (!TextUtils.isEmpty(base64)) {
                    val label = String(Base64.decode(base64, Base64.DEFAULT))
                    // Repeats the afterInject parsing so the tap uses the invite type encoded in
                    // the current URL; getOrNull gives null when there is no second part.
                    val inviteType: String? = if (TextUtils.equals(entryType, "0")) {
                        label.split("_").getOrNull(1)
                    } else {
                        JsonUtils.fromJson(label, InviteBean::class.java)?.inviteType
                    }
                    // A null invite type, for example from JSON that fails to parse, makes no
                    // request and leaves the button unchanged.
                    if (inviteType != null) {
                        checkInviteShare(inviteType) {
                            // Runs only after the server call succeeds, so a failed check leaves
                            // the user unmarked and the button still active.
                            sharedUsers.put(userInfo?.userId, true)
                            includeShare.alpha = 0.5f
                            includeShare.isClickable = false
                            ToastUtils2.show(mContext.getString(R.string.str_share_successful))
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends a request only for type "3": it posts the current user's id together with the found
     * user's appId and userId to checkInviteAgent. Other types return without calling runnable.
     */
    fun checkInviteShare(type: String?, runnable: Runnable?) {
        if(type!="1") {
            if(type == "3"){
                val ao = InviteAo()
                ao.userId = UserSession.getUserId()
                ao.invitedAppId = userInfo?.appId
                ao.invitedUserId = userInfo?.userId
                ApiRequests.checkInviteAgent(ao, object : RetrofitCallback<Any>() {
                    override fun onSuccess(data: Any?) {
                        runnable?.run()
                    }

                    // The server message is shown as a toast, and runnable is not run.
                    override fun onError(code: Int, msg: String?) {
                        super.onError(code, msg)
                        ToastUtils2.show(msg)
                    }

                })
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
    }
}
