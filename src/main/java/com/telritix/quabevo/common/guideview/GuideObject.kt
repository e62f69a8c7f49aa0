/*
 * Shows highlight overlays that point at a given view with a tooltip, for the Ludo match, 1v1
 * call, find-friends and gift flows. Each public entry point checks for an Activity, builds a
 * ShowcaseConfig, a ShowcaseSequence and a tooltip from a layout, then posts to the main looper so
 * that a private twin builds the MaterialShowcaseView 500 ms later. The companion flags are shared
 * state: they are set once a sequence starts and cleared from its listener, and isShowing reads
 * four of them. The gift guide is a chain in which finishing step one starts step two and
 * finishing step two starts step three.
 */
package com.telritix.quabevo.common.guideview

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.dordeno.vivashow.library.commonutils.PreferenceUtils
import com.telritix.quabevo.common.R
import com.telritix.quabevo.common.stats.Analytics
import com.telritix.quabevo.common.user.AppConfig
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.common.util.DisplayUtils
import com.telritix.service.game.GameService
import com.telritix.service.locator.ServiceLocator
import com.telritix.service.room.RoomService

class GuideObject {

    companion object {

        /**
         * This property shares its name with the showLudoMatchGuide functions, which Kotlin
         * allows. It is true only from sequence start until either listener callback runs.
         */
        var showLudoMatchGuide = false
        var showGiftGuide1 = false
        var showGiftGuide2 = false
        var showGiftGuide3 = false
        /**
         * This flag is set when the 1v1 guide ends and is never cleared in this class. isShowing
         * does not read it, so this guide does not count as showing there.
         */
        var showOneCallGuide = false

        /**
         * This is the preference key for the Ludo guide. Once it is stored as true, every later
         * showLudoMatchGuide call returns at the preference check.
         */
        const val LUDO_MATCH_GUIDE = "ludo_match_guide"

        /** A guide is on screen (back is ignored meanwhile). */
        @JvmStatic
        fun isShowing(): Boolean = showLudoMatchGuide || showGiftGuide1 || showGiftGuide2 || showGiftGuide3

        /**
         * The checks run in a fixed order: India app, session allows guides, not yet completed,
         * Activity context. Only when all four pass is the tooltip inflated now and the overlay
         * shown 500 ms later.
         */
        fun showLudoMatchGuide(context: Context, target: View) {

            if (!AppConfig.isIndiaApp()) {
                return
            }

            if (!UserSession.shouldShowGuide()) {
                return
            }

            if (PreferenceUtils.getBoolean(context, LUDO_MATCH_GUIDE, false)) return

            // Every later use as an Activity depends on this check, including the one in the
            // delayed lambda. Contexts that are not an Activity are silently ignored.
            if (context !is Activity) return

            // The sequence gets a delay setting of 200 ms through its config. This is separate
            // from the 500 ms post below.
            val config = ShowcaseConfig()
            config.setDelay(200)
            val sequence = ShowcaseSequence(context)
            sequence.setConfig(config)
            val tooltip = ShowcaseTooltip.build(context)
                .autoAdjust(false)
                .gravity(Gravity.TOP)
                .contentView(View.inflate(context, R.layout.guide_ludo_match, null))

            // The lambda holds context and target, and it runs after 500 ms whether or not the
            // Activity is still in the foreground.
            Handler(Looper.getMainLooper()).postDelayed({ showLudoMatchGuide(context, target, tooltip, sequence) }, 500)
        }

        private fun showLudoMatchGuide(context: Context, target: View, tooltip: ShowcaseTooltip, sequence: ShowcaseSequence) {

            // The cast relies on the Activity check in the public caller. The settings are an
            // empty dismiss text, zero radius and 10 dp padding around the target. A touch on the
            // target or anywhere else dismisses the overlay, which is masked with the black_70
            // colour.
            val item: MaterialShowcaseView = MaterialShowcaseView.Builder(context as Activity)
                .setDismissText("")
                .setGravity(Gravity.BOTTOM)
                .setTarget(target)
                .setToolTip(tooltip)
                .setShapePadding(DisplayUtils.dpToPx(10))
                .setRadius(0)
                .setDismissOnTouch(true)
                .setTargetTouchable(true)
                .setDismissOnTargetTouch(true)
                .setMaskColour(context.getResources().getColor(R.color.black_70))
                .setListener(object : MaterialShowcaseView.ShowcaseListener {
                    // Both callbacks do the same work, so tapping the target or dismissing
                    // elsewhere both start classic Ludo, store the completion key, clear the flag
                    // and log the step event once.
                    override fun onTargetClick() {
                        ServiceLocator.getService(GameService::class.java).startClassicLudo(context)
                        PreferenceUtils.putBoolean(context, LUDO_MATCH_GUIDE, true)
                        showLudoMatchGuide = false
                        Analytics.getInstance().logEventOnce("New_ludostart_step1")
                    }

                    override fun onDismiss() {
                        ServiceLocator.getService(GameService::class.java).startClassicLudo(context)
                        PreferenceUtils.putBoolean(context, LUDO_MATCH_GUIDE, true)
                        showLudoMatchGuide = false
                        Analytics.getInstance().logEventOnce("New_ludostart_step1")
                    }

                })
                .build()
            sequence.addSequenceItem(item)
            // This call is made before start, so the overlay is configured to cover the navigation
            // bar area as well.
            item.renderOverNavigationBar()
            // Attaching to the decor view makes the mask cover the whole window. The flag is set
            // only after start, so isShowing stays false during the 500 ms wait.
            sequence.start(context.getWindow().getDecorView() as ViewGroup)
            showLudoMatchGuide = true
        }

        /**
         * This guide has no region, session or preference check, so every call with an Activity
         * shows it again.
         */
        fun v1CallGuide(context: Context, target: View) {
            if (context !is Activity) return

            val config = ShowcaseConfig()
            config.setDelay(200)
            val sequence = ShowcaseSequence(context)
            sequence.setConfig(config)
            val tooltip = ShowcaseTooltip.build(context)
                .autoAdjust(false)
                .gravity(Gravity.TOP)
                .contentView(View.inflate(context, R.layout.guide_1v1_call, null))

            Handler(Looper.getMainLooper()).postDelayed({ showV1CallGuide(context, target, tooltip, sequence) }, 500)
        }

        private fun showV1CallGuide(context: Context, target: View, tooltip: ShowcaseTooltip, sequence: ShowcaseSequence) {

            val item: MaterialShowcaseView = MaterialShowcaseView.Builder(context as Activity)
                .setDismissText("")
                .setGravity(Gravity.BOTTOM)
                .setTarget(target)
                .setToolTip(tooltip)
                .setShapePadding(DisplayUtils.dpToPx(10))
                .setRadius(0)
                .setDismissOnTouch(true)
                .setTargetTouchable(true)
                .setDismissOnTargetTouch(true)
                .setMaskColour(context.getResources().getColor(R.color.black_70))
                .setListener(object : MaterialShowcaseView.ShowcaseListener {
                    override fun onTargetClick() {
                        // The flag is raised before the voice call starts with the source string
                        // "guide". Both callbacks behave the same.
                        showOneCallGuide = true
                        ServiceLocator.getService(RoomService::class.java).startVoiceCall(context, "guide")
                    }

                    override fun onDismiss() {
                        showOneCallGuide = true
                        ServiceLocator.getService(RoomService::class.java).startVoiceCall(context, "guide")
                    }
                })
                .build()
            sequence.addSequenceItem(item)
            sequence.start(context.getWindow().getDecorView() as ViewGroup)
        }

        /**
         * This follows the same pattern with no gating or persistence, and either way of ending
         * the overlay opens the find-friend room.
         */
        fun showFindFriendsGuide(context: Context, target: View) {
            if (context !is Activity) return

            val config = ShowcaseConfig()
            config.setDelay(200)
            val sequence = ShowcaseSequence(context)
            sequence.setConfig(config)
            val tooltip = ShowcaseTooltip.build(context)
                .autoAdjust(false)
                .gravity(Gravity.TOP)
                .contentView(View.inflate(context, R.layout.guide_find_friends, null))

            Handler(Looper.getMainLooper()).postDelayed({ showFindFriendsGuide(context, target, tooltip, sequence) }, 500)
        }

        private fun showFindFriendsGuide(context: Context, target: View, tooltip: ShowcaseTooltip, sequence: ShowcaseSequence) {

            val item: MaterialShowcaseView = MaterialShowcaseView.Builder(context as Activity)
                .setDismissText("")
                .setGravity(Gravity.BOTTOM)
                .setTarget(target)
                .setToolTip(tooltip)
                .setShapePadding(DisplayUtils.dpToPx(10))
                .setRadius(0)
                .setDismissOnTouch(true)
                .setTargetTouchable(true)
                .setDismissOnTargetTouch(true)
                .setMaskColour(context.getResources().getColor(R.color.black_70))
                .setListener(object : MaterialShowcaseView.ShowcaseListener {
                    override fun onTargetClick() {
                        ServiceLocator.getService(RoomService::class.java).findFriendRoom(context)
                    }

                    override fun onDismiss() {
                        ServiceLocator.getService(RoomService::class.java).findFriendRoom(context)
                    }

                })
                .build()
            sequence.addSequenceItem(item)
            sequence.start(context.getWindow().getDecorView() as ViewGroup)
        }

        /**
         * This is step one of a three-step chain. The caller's viewGroup, not the decor view,
         * hosts all three overlays, and target2 and target3 are carried along for the later steps.
         */
        fun giftPopGuide(context: Context, target1: View, target2: View, target3: View, viewGroup: ViewGroup) {
            if (context !is Activity) return

            val config = ShowcaseConfig()
            config.setDelay(200)
            val sequence = ShowcaseSequence(context)
            sequence.setConfig(config)
            val tooltip = ShowcaseTooltip.build(context)
                .autoAdjust(false)
                .gravity(Gravity.TOP)
                .contentView(View.inflate(context, R.layout.guide_gift_pop_1, null))

            Handler(Looper.getMainLooper()).postDelayed({ showGiftPopGuide(context, target1, tooltip, sequence, viewGroup, target2, target3) }, 500)
        }

        /**
         * The parameter order differs from the public method: tooltip and sequence come second and
         * third, and target2 and target3 come last.
         */
        private fun showGiftPopGuide(
            context: Context,
            target1: View,
            tooltip: ShowcaseTooltip,
            sequence: ShowcaseSequence,
            viewGroup: ViewGroup,
            target2: View,
            target3: View
        ) {
            val item: MaterialShowcaseView = MaterialShowcaseView.Builder(context as Activity)
                .setDismissText("")
                .setGravity(Gravity.BOTTOM)
                .setTarget(target1)
                .setToolTip(tooltip)
                .setShapePadding(DisplayUtils.dpToPx(10))
                .setRadius(0)
                .setDismissOnTouch(true)
                .setTargetTouchable(true)
                .setDismissOnTargetTouch(true)
                .setMaskColour(context.getResources().getColor(R.color.black_70))
                .setListener(object : MaterialShowcaseView.ShowcaseListener {
                    override fun onTargetClick() {
                        // target1 is made visible right after this step starts and hidden again
                        // here, so it is visible only while step one is up.
                        target1.visibility = View.GONE
                        // This calls the public step-two method, which waits another 500 ms before
                        // setting showGiftGuide2. Because showGiftGuide1 is cleared right after,
                        // isShowing is briefly false between the steps.
                        giftPopGuide2(context, target2, target3, viewGroup)
                        showGiftGuide1 = false
                    }

                    override fun onDismiss() {
                        target1.visibility = View.GONE
                        giftPopGuide2(context, target2, target3, viewGroup)
                        showGiftGuide1 = false
                    }

                })
                .build()
            sequence.addSequenceItem(item)
            // The overlay is started inside the caller's container, so the mask is limited to that
            // container's bounds.
            sequence.start(viewGroup)
            showGiftGuide1 = true
            target1.visibility = View.VISIBLE
        }


        /**
         * Being public, this method can also start the chain at step two. It then needs only
         * target2, target3 and the host container.
         */
        fun giftPopGuide2(context: Context, target2: View, target3: View, viewGroup: ViewGroup) {
            if (context !is Activity) return

            val config = ShowcaseConfig()
            config.setDelay(200)
            val sequence = ShowcaseSequence(context)
            sequence.setConfig(config)
            val tooltip = ShowcaseTooltip.build(context)
                .autoAdjust(false)
                .gravity(Gravity.TOP)
                .contentView(View.inflate(context, R.layout.guide_gift_pop_2, null))

            // target3 is passed through unused until step two ends.
            Handler(Looper.getMainLooper()).postDelayed({ showGiftPopGuide2(context, target2, tooltip, sequence, viewGroup, target3) }, 500)
        }

        private fun showGiftPopGuide2(
            context: Context,
            target2: View,
            tooltip: ShowcaseTooltip,
            sequence: ShowcaseSequence,
            viewGroup: ViewGroup,
            target3: View
        ) {

            val item: MaterialShowcaseView = MaterialShowcaseView.Builder(context as Activity)
                .setDismissText("")
                .setGravity(Gravity.BOTTOM)
                .setTarget(target2)
                .setToolTip(tooltip)
                .setShapePadding(DisplayUtils.dpToPx(10))
                .setRadius(0)
                .setDismissOnTouch(true)
                .setTargetTouchable(true)
                .setDismissOnTargetTouch(true)
                .setMaskColour(context.getResources().getColor(R.color.black_70))
                .setListener(object : MaterialShowcaseView.ShowcaseListener {
                    override fun onTargetClick() {
                        // Step three is started through its public method, which again adds the
                        // 500 ms post before showGiftGuide3 becomes true.
                        giftPopGuide3(context, target3, viewGroup)
                        showGiftGuide2 = false
                    }

                    override fun onDismiss() {
                        giftPopGuide3(context, target3, viewGroup)
                        showGiftGuide2 = false
                    }

                })
                .build()
            sequence.addSequenceItem(item)
            sequence.start(viewGroup)
            showGiftGuide2 = true
        }

        /**
         * This is the last step of the gift chain and is also callable on its own. Nothing is
         * persisted, so each call to giftPopGuide runs all three steps again.
         */
        fun giftPopGuide3(context: Context, target: View, rootViewGroup: ViewGroup) {

            if (context !is Activity) return

            val config = ShowcaseConfig()
            config.setDelay(200)
            val sequence = ShowcaseSequence(context)
            sequence.setConfig(config)
            val tooltip = ShowcaseTooltip.build(context)
                .autoAdjust(false)
                .gravity(Gravity.TOP)
                .contentView(View.inflate(context, R.layout.guide_gift_pop_3, null))

            Handler(Looper.getMainLooper()).postDelayed({ showGiftPopGuide3(context, target, tooltip, sequence, rootViewGroup) }, 500)
        }

        private fun showGiftPopGuide3(
            context: Context,
            target: View,
            tooltip: ShowcaseTooltip,
            sequence: ShowcaseSequence,
            rootViewGroup: ViewGroup
        ) {

            val item: MaterialShowcaseView = MaterialShowcaseView.Builder(context as Activity)
                .setDismissText("")
                .setGravity(Gravity.BOTTOM)
                .setTarget(target)
                .setToolTip(tooltip)
                .setShapePadding(DisplayUtils.dpToPx(16))
                .setRadius(0)
                .setDismissOnTouch(true)
                .setTargetTouchable(true)
                .setDismissOnTargetTouch(true)
                .setMaskColour(context.getResources().getColor(R.color.black_70))
                .setListener(object : MaterialShowcaseView.ShowcaseListener {
                    // As the final step, both callbacks only clear the flag. No further guide,
                    // service call or preference write follows.
                    override fun onTargetClick() {
                        showGiftGuide3 = false
                    }

                    override fun onDismiss() {
                        showGiftGuide3 = false
                    }

                })
                .build()
            sequence.addSequenceItem(item)
            sequence.start(rootViewGroup)
            // The flag is set after start. Once it is cleared by either callback, isShowing
            // returns false only if none of the other three guide flags is set.
            showGiftGuide3 = true
        }

    }
}
