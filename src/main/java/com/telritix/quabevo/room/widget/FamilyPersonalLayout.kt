/*
 * Shows a card with the family of a viewed user, filled from a network query. The card starts
 * hidden and becomes visible only when refreshFamilyInfo runs on the India app and the query
 * returns a non-null bean. The bean is kept in familyInfoBean so the apply request can read its
 * familyId. Tapping the card opens the user's family page. Tapping apply sends a join request and
 * opens the same page.
 */
package com.telritix.quabevo.room.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.telritix.quabevo.common.extensions.gone
import com.telritix.quabevo.common.extensions.visible
import com.telritix.quabevo.common.toast.ToastUtils2
import com.telritix.quabevo.common.user.AppConfig
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.util.ImageLoadUtils
import com.telritix.quabevo.common.widget.FamilyTagView
import com.telritix.quabevo.common.widget.HexagonImageView
import com.telritix.quabevo.family.bean.FamilyAo
import com.telritix.quabevo.family.bean.FamilyInfoBean
import com.telritix.quabevo.family.http.FamilyProxy
import com.telritix.quabevo.room.R
import com.telritix.service.family.FamilyService
import com.telritix.service.locator.ServiceLocator
import com.vidstatus.mobile.common.service.RetrofitCallback

class FamilyPersonalLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var ivAvatar: HexagonImageView
    private lateinit var tvName: TextView
    private lateinit var familyTagView: FamilyTagView
    private lateinit var tvMember: TextView
    private lateinit var tvApply: TextView
    private lateinit var ivNext: ImageView

    private var familyInfoBean: FamilyInfoBean? = null

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.personal_family_layout, null)
        // Because inflate gets no parent, the root's XML layout attributes are dropped, and
        // addView supplies FrameLayout's default params.
        this.addView(view)

        ivAvatar = view.findViewById(R.id.family_avatar)
        tvName = view.findViewById(R.id.family_name)
        familyTagView = view.findViewById(R.id.family_tag)
        tvMember = view.findViewById(R.id.family_member)
        tvApply = view.findViewById(R.id.family_apply)
        ivNext = view.findViewById(R.id.family_next)

        ImageLoadUtils.loadImageWithPlaceholder(ivAvatar, "")
        // The card stays hidden until a query succeeds with data.
        this.gone()
    }

    fun refreshFamilyInfo(targetAppId: String, targetUserId: String, tagView: FamilyTagView?) {
        // On other apps the card is hidden, and no listeners or request are set up.
        if (!AppConfig.isIndiaApp()) {
            this.gone()
            return
        }

        // The listeners are replaced on each refresh, so clicks always use the latest ids passed
        // in.
        setOnClickListener {
            onLayoutClick(targetAppId, targetUserId)
        }
        tvApply.setOnClickListener {
            onApplyClick(targetAppId, targetUserId)
        }

        // Only onSuccess is overridden. On an error or a null bean the view keeps its current
        // state: hidden at first, or still showing the previous family on a later refresh.
        FamilyProxy.queryFamilyInfoByUserId(
            FamilyAo().apply {
                this.targetAppId = targetAppId
                this.targetUserId = targetUserId
                this.userId = UserSession.getUserId()
            },
            object : RetrofitCallback<FamilyInfoBean>() {
                override fun onSuccess(bean: FamilyInfoBean?) {
                    bean?.let {
                        this@FamilyPersonalLayout.visible()
                        // Stored for applyFamily, which reads familyId from it.
                        familyInfoBean = it
                        ImageLoadUtils.loadImageWithPlaceholder(ivAvatar, it.cover)
                        tvName.text = it.name
                        familyTagView.setText(it.tag ?: "")
                        // For example, a memberCount of 12 and a memberLimit of 50 display as
                        // "12/50".
                        tvMember.text = "${it.memberCount}/${it.memberLimit}"
                        // Exactly one control shows: tourists get the apply button, and members
                        // get the next arrow instead.
                        if (it.isTourists) tvApply.visible() else tvApply.gone()
                        if (!it.isTourists) ivNext.visible() else ivNext.gone()
                        // The optional external tag view mirrors the same tag text, or empty when
                        // the tag is null.
                        tagView?.setText(it.tag ?: "")
                    }
                }
            })
    }

    private fun applyFamily() {
        FamilyProxy.manageFamilyApply(FamilyAo().apply {
            this.userId = UserSession.getUserId()
            // Null if no query has succeeded yet, since familyInfoBean is only set in onSuccess.
            familyId = familyInfoBean?.familyId
        }, object : RetrofitCallback<Any>() {
            // A successful apply gives no feedback; only errors reach the user as a toast.
            override fun onSuccess(result: Any?) {
            }

            override fun onError(errorCode: Int, errorMessage: String?) {
                super.onError(errorCode, errorMessage)
                ToastUtils2.showToast(errorMessage)
            }
        })
    }

    private fun onLayoutClick(targetAppId: String, targetUserId: String) {
        ServiceLocator.getService(FamilyService::class.java)
            .openUserFamily(context, targetAppId, targetUserId)
    }

    /**
     * The family page opens right after the request is sent, without waiting for its result.
     */
    private fun onApplyClick(targetAppId: String, targetUserId: String) {
        applyFamily()
        ServiceLocator.getService(FamilyService::class.java)
            .openUserFamily(context, targetAppId, targetUserId)
    }
}
