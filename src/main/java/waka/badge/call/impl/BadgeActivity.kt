/*
 * Shows a user's badge wall. It reads the target user and app ids from the launching intent,
 * builds two tabbed pagers (all badges and owned badges), and fetches the wall to fill the avatar,
 * name, badge count and three showcase slots. Whether the target matches the session user decides
 * which pager is visible and whether the slots can be clicked. On the own wall, tapping a slot
 * enters a wear mode that swaps to the owned-badge pager until the finish button restores the
 * default view. The companion builders write the extras that afterInject reads, so their key names
 * must agree.
 */
package waka.badge.call.impl

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.telritix.quabevo.common.annotation.ImmersiveMode
import com.telritix.quabevo.common.annotation.Type
import com.telritix.quabevo.common.base.BaseActivity
import com.telritix.quabevo.common.base.MainBaseFragmentAdapter
import com.telritix.quabevo.common.user.AppConfig
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.room.widget.RtlViewPager
import com.vidstatus.mobile.common.service.RetrofitCallback
import com.telritix.quabevo.common.JsonUtils
import com.telritix.quabevo.common.ext.ViewUtils
import com.telritix.quabevo.common.gift.ImageLoader
import waka.badge.call.R

@ImmersiveMode(type = Type.LOGIN)
class BadgeActivity : BaseActivity(), View.OnClickListener {

    // 佩戴中
    var wearing = false
    var targetUserId: String? = null
    var targetAppId: String? = null
    var self = false
    /**
     * Tab requested by the intent. setupAllTabs treats any value other than 0, including null, as
     * the second tab.
     */
    var curPage: Int? = 0

    private val titleView: TextView by lazy { findViewById(R.id.badge_title) }
    private val backView: ImageView by lazy { findViewById(R.id.badge_back) }
    private val whyView: ImageView by lazy { findViewById(R.id.badge_why) }

    private val oneView: ImageView by lazy { findViewById(R.id.badge_one) }
    private val twoView: ImageView by lazy { findViewById(R.id.badge_two) }
    private val threeView: ImageView by lazy { findViewById(R.id.badge_three) }

    private val honorLayout: LinearLayout by lazy { findViewById(R.id.all_badge_parent) }
    private val haveLayout: LinearLayout by lazy { findViewById(R.id.have_badge_parent) }
    private val honorTab: TabLayout by lazy { findViewById(R.id.badge_tab) }
    private val honorPager: RtlViewPager by lazy { findViewById(R.id.badge_viewpager) }
    private val haveTab: TabLayout by lazy { findViewById(R.id.badge_tab_have) }
    private val havePager: RtlViewPager by lazy { findViewById(R.id.badge_viewpager_have) }

    private val finishView: TextView by lazy { findViewById(R.id.badge_finish) }

    private val avatarView: ImageView by lazy { findViewById(R.id.badge_avatar) }
    private val userNameView: TextView by lazy { findViewById(R.id.badge_user_name) }
    private val userBadgeNumView: TextView by lazy { findViewById(R.id.badge_nums) }

    private val myBadgeLayout: LinearLayout by lazy { findViewById(R.id.badge_my_layout) }

    override fun getLayoutId(): Int = R.layout.activity_badge

    /**
     * Leaves wear mode: hides the finish button, restores the default title and swaps back from
     * the owned-badge pager to the all-badge pager.
     */
    fun resetBadgeView() {
        wearing = false
        ViewUtils.hide(finishView)
        titleView.text = getString(R.string.str_badge)
        ViewUtils.show(honorLayout)
        ViewUtils.hide(haveLayout)
    }

    /**
     * The fragment at index 0 is created with 0 and titled honor, and the one at index 1 is
     * created with 1 and titled event, matching setupAllTabs.
     */
    fun setupHaveTabs() {
        haveTab.setupWithViewPager(havePager)
        val fragmentList = arrayListOf<Fragment>()
        fragmentList.add(HaveBadgeFragment.newInstance(0))
        fragmentList.add(HaveBadgeFragment.newInstance(1))
        val titleList = arrayListOf<String>()
        titleList.add(getString(R.string.str_honor_badge))
        titleList.add(getString(R.string.str_event_badge))

        val fragmentAdapter: MainBaseFragmentAdapter =
            MainBaseFragmentAdapter(
                supportFragmentManager,
                fragmentList,
                titleList
            )
        havePager.adapter = fragmentAdapter
    }

    override fun afterInject() {
        super.afterInject()
        // Extras use the same keys as startAtPage. A missing user or app id ends the activity
        // before any tab, request or listener is set up.
        targetUserId = intent?.getStringExtra("badge_user_id")
        targetAppId = intent?.getStringExtra("badge_app_id")
        curPage = intent?.getIntExtra(PAGE, 0)
        if (targetUserId == null) {
            finish()
            return
        }
        if (targetAppId == null) {
            finish()
            return
        }
        // Comparing against the session user picks between the own-wall and other-wall layouts
        // below, and it also gates wear mode and badge saving.
        self = targetUserId == UserSession.getUserId()
        setupAllTabs()
        setupHaveTabs()
        loadBadgeWall()
        backView.setOnClickListener(this)
        whyView.setOnClickListener(this)
        finishView.setOnClickListener(this)
        // another user's wall shows their badges and a link to the own wall
        if (!self) {
            // Clearing the slots with resource 0 leaves them empty until loadBadgeWall fills them.
            // No click listener is set in this branch, so slots on another user's wall cannot open
            // wear mode.
            oneView.setImageResource(0)
            twoView.setImageResource(0)
            threeView.setImageResource(0)
            ViewUtils.show(haveLayout)
            ViewUtils.hide(honorLayout)
            ViewUtils.show(myBadgeLayout)
            myBadgeLayout.setOnClickListener(this)
        } else {
            // Own wall: the slots show placeholders, and clicking any of them opens wear mode.
            oneView.setImageResource(R.drawable.badge_holder)
            twoView.setImageResource(R.drawable.badge_holder)
            threeView.setImageResource(R.drawable.badge_holder)

            ViewUtils.hide(haveLayout)
            ViewUtils.show(honorLayout)
            ViewUtils.hide(myBadgeLayout)

            oneView.setOnClickListener(this)
            twoView.setOnClickListener(this)
            threeView.setOnClickListener(this)
        }
    }

    fun setupAllTabs() {
        honorTab.setupWithViewPager(honorPager)
        val fragmentList = arrayListOf<Fragment>()
        fragmentList.add(AllBadgeFragment.newInstance(0))
        fragmentList.add(AllBadgeFragment.newInstance(1))
        val titleList = arrayListOf<String>()
        titleList.add(getString(R.string.str_honor_badge))
        titleList.add(getString(R.string.str_event_badge))

        val fragmentAdapter: MainBaseFragmentAdapter =
            MainBaseFragmentAdapter(
                supportFragmentManager,
                fragmentList,
                titleList
            )
        honorPager.adapter = fragmentAdapter

        // Example: start() passes 1, so the pager opens on the event tab, while startAtPage with 0
        // keeps the honor tab.
        if (curPage == null || curPage != 0)
            honorPager.currentItem = 1
    }

    fun loadBadgeWall() {
        val ao = BadgeAo()
        ao.userId = UserSession.getUserId()
        ao.targetUserId = targetUserId
        ao.targetAppId = targetAppId
        // Only a successful response with a non-null bean updates the views. Otherwise the screen
        // stays as afterInject left it.
        BadgeApi.getUserBadgeWall(ao, object : RetrofitCallback<UserBadgeWallBean>() {
            override fun onSuccess(bean: UserBadgeWallBean?) {
                if (bean != null) {

                    // save badges
                    if (self) {
                        // The badge list is stored as JSON in the session only for the own wall,
                        // and the slots go back to placeholders before they are reloaded.
                        UserSession.setBadges(JsonUtils.toJson(bean.badges))
                        oneView.setImageResource(R.drawable.badge_holder)
                        twoView.setImageResource(R.drawable.badge_holder)
                        threeView.setImageResource(R.drawable.badge_holder)
                    }

                    // show
                    ImageLoader.load(avatarView, bean.headImg)
                    userNameView.text = bean.nickname ?: ""
                    userBadgeNumView.text = bean.count.toString()

                    // Fills the three slots from the badges in list order. With five badges,
                    // indexes 0 to 2 load into slots one to three, and the fourth pass returns out
                    // of onSuccess because forEach is inline. With fewer than three badges, the
                    // remaining slots keep their placeholder or empty image.
                    var count = 0
                    bean.badges?.forEach {
                        if (count > 2) return

                        when (count) {
                            0 -> ImageLoader.loadImage(oneView, it.imgUrl)
                            1 -> ImageLoader.loadImage(twoView, it.imgUrl)
                            2 -> ImageLoader.loadImage(threeView, it.imgUrl)
                        }

                        count++
                    }

                }
            }
        })
    }

    fun enterWearMode(pos: Int) {
        // Wear mode is only for the own wall and cannot be entered a second time while it is
        // already on.
        if (!self) return
        if (wearing) {
            return
        }
        wearing = true
        ViewUtils.show(finishView)
        titleView.text = getString(R.string.str_wear_badge)
        ViewUtils.hide(honorLayout)
        ViewUtils.show(haveLayout)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // back
            R.id.badge_back -> {
                finish()
            }

            // why
            R.id.badge_why -> {
                BadgeWhyDialog(mContext).show()
            }

            // 一二三
            R.id.badge_one -> {
                enterWearMode(0)
            }
            R.id.badge_two -> {

                enterWearMode(1)
            }
            R.id.badge_three -> {
                enterWearMode(2)
            }

            // 完成
            R.id.badge_finish -> {
                resetBadgeView()
            }

            // 我的徽章
            R.id.badge_my_layout -> {
                // Opens a new wall for the session user in the configured app. Because it goes
                // through start, it opens on tab 1.
                start(
                    mContext,
                    targetUserId = UserSession.getUserId(),
                    targetAppId = AppConfig.getAppId()
                )
            }
        }
    }

    companion object {

        /**
         * Intent extra key for the starting tab. The user and app id keys are plain literals that
         * must match those read in afterInject.
         */
        const val PAGE = "badge_cur_page"

        fun startAtPage(context: Context, targetUserId: String, targetAppId: String, page: Int) {
            val intent = Intent(context, BadgeActivity::class.java)
            intent.putExtra("badge_user_id", targetUserId)
            intent.putExtra("badge_app_id", targetAppId)
            intent.putExtra(PAGE, page)
            context.startActivity(intent)
        }

        /**
         * Uses page 1, so the all-badge pager opens on its second tab.
         */
        fun start(context: Context, targetUserId: String, targetAppId: String) {
            startAtPage(context, targetUserId, targetAppId, 1)
        }
    }


}
