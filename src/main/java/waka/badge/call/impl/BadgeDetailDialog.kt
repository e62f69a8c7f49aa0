/*
 * Shows a dialog that pages through the badges of one group, fetched by group id and user id.
 * afterInject wires the pager and its page listener, then calls loadDetail. On success, loadDetail
 * stores the result in detail, sets up the go button, inflates one page per item into imageViews
 * and hands them to pageAdapter. showItem fills the title, description and state for the chosen
 * item, and it runs both after loading and on every page change. The single countDownTimer field
 * is shared by showItem, the ticker and the dismiss listener, so one countdown runs at a time and
 * it stops when the dialog closes.
 */
package waka.badge.call.impl

import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.telritix.quabevo.common.widget.BaseDialog
import com.telritix.quabevo.room.widget.RtlViewPager
import com.telritix.service.room.RoomService
import com.vidstatus.mobile.common.service.RetrofitCallback

import com.telritix.quabevo.common.ext.ViewUtils
import com.telritix.quabevo.common.gift.ImageLoader
import com.telritix.quabevo.common.util.DisplayUtils
import com.telritix.quabevo.common.util.TimeUtils
import com.telritix.service.locator.ServiceLocator
import waka.badge.call.R

class BadgeDetailDialog(
    context: Context,
    val badgeBean: BadgeListBean,
    private val showCountdown: Boolean,
    private val userId: String?
) : BaseDialog(context) {

    private val viewPager: RtlViewPager by lazy {
        findViewById(R.id.badge_viewpager)
    }

    private val titleView: TextView by lazy {
        findViewById(R.id.badge_detail_title)
    }

    private val descView: TextView by lazy {
        findViewById(R.id.badge_detail_desc)
    }

    private val stateView: TextView by lazy {
        findViewById(R.id.badge_state)
    }

    private val goView: TextView by lazy {
        findViewById(R.id.badge_go)
    }

    override fun getDialogWidth(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * Stays null until the detail request succeeds, so the page listener ignores page changes
     * before then.
     */
    private var detail: BadgeDetailBean? = null

    override fun getLayoutId(): Int = R.layout.dialog_badge_detail

    override fun afterInject() {
        // Stops any running countdown on dismiss so its ticks no longer write into the closed
        // dialog's state view.
        setOnDismissListener {
            countDownTimer?.cancel()
            countDownTimer = null
        }
        viewPager.adapter = pageAdapter
        viewPager.pageMargin = DisplayUtils.dpToPx(20)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                detail?.let {
                    // The position indexes items directly, because pages were built one per item
                    // in the same order.
                    showItem(it.items?.get(position))
                }
            }
        })
        pageAdapter.notifyDataSetChanged()
        loadDetail()
    }


    /**
     * Holds one page view per item; it is cleared and rebuilt on each successful load and passed
     * to the adapter.
     */
    private val imageViews = mutableListOf<View>()

    val pageAdapter = BadgeDetailAdapter()

    private var countDownTimer: CountDownTimer? = null


    private fun loadDetail() {
        val ao = BadgeAo()
        ao.groupId = badgeBean.groupId
        ao.userId = userId
        BadgeApi.getBadgeDetail(ao, object : RetrofitCallback<BadgeDetailBean>() {
            override fun onSuccess(t: BadgeDetailBean?) {
                // A null response body changes nothing, which leaves the pager empty and the go
                // button as laid out.
                t?.let { detail ->
                    this@BadgeDetailDialog.detail = detail

                    // The button is hidden when checkGo fails; otherwise jumpState 0 makes it
                    // active, and any other value, including null, shows the ended label with no
                    // click action set here.
                    if (!detail.checkGo()) {
                        ViewUtils.gone(goView)
                    } else {
                        ViewUtils.visible(goView)
                        if (detail.jumpState == 0) {
                            goView.text = mContext.getString(R.string.str_go_to_get)
                            goView.setBackgroundResource(R.drawable.shape_22r_c669ff_8b30ff)
                            goView.setOnClickListener {
                                // jumpType 1 opens the main page and any other type opens jumpUrl;
                                // the dialog closes after either.
                                if (detail.jumpType == 1) {
                                    ServiceLocator.getService(RoomService::class.java).openMain(mActivity)
                                } else {
                                    ServiceLocator.getService(RoomService::class.java).openUrl(
                                        mContext,
                                        detail.jumpUrl,
                                        ""
                                    )
                                }
                                dismiss()
                            }
                        } else {
                            goView.text = mContext.getString(R.string.str_the_event_has_ended)
                            goView.setBackgroundResource(R.drawable.shape_22r_bdbdbd)
                        }
                    }

                    val items = detail.items
                    // Ends as the last item with inBag true, or 0 if there is none: inBag [true,
                    // false, true] selects page 2.
                    var targetIndex = 0
                    imageViews.clear()
                    items?.forEachIndexed { index, item ->
                        val view = LayoutInflater.from(mContext)
                            .inflate(R.layout.badge_detail_item, null)
                        ImageLoader.loadImage(view.findViewById<ImageView>(R.id.badge_detail_image), item.imgUrl)
                        if (item.inBag == true) {
                            view.setBackgroundResource(R.drawable.badge_have)
                        } else {
                            view.setBackgroundResource(R.drawable.badge_no_have)
                        }
                        imageViews.add(view)
                        if (item.inBag == true) {
                            targetIndex = index
                        }
                        // Records the load time per item so showItem can subtract the time elapsed
                        // since then from restMills when a page is viewed later.
                        item.curTime = System.currentTimeMillis()
                    }

                    pageAdapter.setImgSourceList(imageViews)
                    viewPager.currentItem = targetIndex
                    // getOrNull keeps a null or empty item list from throwing, and showItem then
                    // does nothing.
                    showItem(items?.getOrNull(targetIndex))
                }

            }
        })
    }

    private fun showItem(badgeItem: BadgeDetailsItemBean?) {
        badgeItem?.let { badgeItem ->
            titleView.text = badgeItem.name
            // Without countdowns only the title shows, and no timer is ever started in this mode.
            if (!showCountdown) {
                ViewUtils.gone(descView)
                ViewUtils.gone(stateView)
                return
            } else {
                descView.text = badgeItem.desc
                // INVISIBLE rather than gone keeps the state row's space while the item is not in
                // the bag.
                stateView.visibility = View.INVISIBLE
            }
            // Cancels the previous page's countdown so a page with no timer does not keep showing
            // its ticks.
            countDownTimer?.cancel()
            if (badgeItem.inBag == true) {
                ViewUtils.visible(stateView)
                if (badgeItem.restMills == null) {
                    stateView.text = mContext.getString(R.string.str_permanent)
                } else {
                    countDownTimer?.cancel()
                    // The remaining time is restMills minus the time since load, so 3,600,000 ms
                    // viewed 60,000 ms after loading counts down from 3,540,000 ms.
                    countDownTimer = CountdownTicker(
                        badgeItem.restMills - (System.currentTimeMillis() - badgeItem.curTime),
                        this
                    ).also {
                        it.start()
                    }
                }

            }
        }

    }

    /**
     * Ticks once per second and, as a nested class, reaches the dialog's private stateView through
     * the passed reference.
     */
    private class CountdownTicker(millis: Long, val dialog: BadgeDetailDialog) :
        CountDownTimer(millis, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            dialog.stateView.text = TimeUtils.formatDuration(millisUntilFinished)
        }

        override fun onFinish() {
            dialog.stateView.text = "0Day 00:00:00"
        }
    }
}
