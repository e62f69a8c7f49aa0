/*
 * Plays gift effects in a room, sorting gifts into two queues by whether GiftViewUtils accepts
 * their goodsSpeUrl as an icon URL. Gifts that pass are drawn as an ImageView that rises and
 * grows, then either flies to the gift button or shrinks in place. The other gifts are shown
 * through the room service's image-screen dialog for effectDuration milliseconds. play records the
 * activity and root view that later animations and delayed runnables use, and a queue entry is
 * removed when its effect ends; clear empties both queues and dismisses an open image-screen
 * dialog.
 */
package com.telritix.quabevo.room.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.xiaoying.common.Utils;
import com.telritix.quabevo.common.util.DisplayUtils;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.room.utils.GiftViewUtils;
import com.telritix.quabevo.room.widget.HayaImageScreenDialog;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.GiftModel;
import com.telritix.service.room.RoomService;

import java.util.LinkedList;

public class GiftEffectPlayer {

    public static final String TAG = "b";
    /**
     * Every play call overwrites both fields, and animation listeners and posted runnables read
     * them later, so effects use whichever activity and root view were passed last.
     */
    private FragmentActivity activity;
    private ViewGroup rootView;

    //静态礼物队列
    private LinkedList<GiftModel> staticGiftQueue = new LinkedList<>();

    //动态礼物队列
    private LinkedList<GiftModel> dialogGiftQueue = new LinkedList<>();

    /**
     * Synchronized, so concurrent callers add to the queues one at a time.
     */
    public synchronized void play(FragmentActivity activity, ViewGroup rootView, View giftBtnLayout, GiftModel gift, int multi_click_position) {
        this.activity = activity;

        this.rootView = rootView;

        boolean isStaticGift = GiftViewUtils.isValidIconUrl(gift.goodsSpeUrl);
        if (isStaticGift) {
            // A static gift with showStaticEffects off is neither queued nor shown.
            if (gift.showStaticEffects) {
                if (staticGiftQueue.isEmpty()) {
                    staticGiftQueue.add(gift);
                    showStaticGift(giftBtnLayout, multi_click_position, gift);
                } else {
                    staticGiftQueue.add(gift);
                    // The delay grows with the queue length counted after the add: with one gift
                    // already playing, the second waits 400 ms, and a third added before either
                    // finishes waits 600 ms.
                    rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showStaticGift(giftBtnLayout, multi_click_position, gift);
                        }
                    }, staticGiftQueue.size() * 200);
                }
            }
        } else {
            if (dialogGiftQueue.isEmpty()) {
                dialogGiftQueue.add(gift);
                showDialogGift(gift);
            } else {
                dialogGiftQueue.add(gift);
                // Dialog gifts are staggered by 3000 ms per queued entry, so the second waits 6000
                // ms and the third 9000 ms.
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showDialogGift(gift);
                    }
                }, dialogGiftQueue.size() * 3000);
            }
        }
    }

    /**
     * Without a gift button there is no target to fly to, so the effect ends in place.
     */
    private void showStaticGift(View giftBtnLayout, int multi_click_position, GiftModel gift) {
        if (giftBtnLayout != null) {
            showStaticGiftAnimated(giftBtnLayout, multi_click_position, gift, true);
        } else {
            showStaticGiftAnimated(null, 0, gift, false);
        }
    }

    /**
     * 显示静态礼物
     */
    private void showStaticGiftAnimated(View giftBtnLayout, int position, GiftModel gift, boolean hasRecommendGift) {
        // Nothing is drawn when no root view has been set.
        if (rootView == null) return;
        //礼物显示的ImageView
        ImageView imageView = new ImageView(activity);
        // The 120 dp square is pinned to the bottom centre by RelativeLayout rules, which take
        // effect only when the root is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams((int) Utils.dpToPixel(AppContextHolder.getContext(), 120),
                        (int) Utils.dpToPixel(AppContextHolder.getContext(), 120));

        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imageView.setLayoutParams(layoutParams);
        imageView.setLayoutParams(layoutParams);
        imageView.setTag("commonGift");
        rootView.addView(imageView);
        ImageLoadUtils.loadImage(imageView, gift.giftPic);
        int screenHeight = DisplayUtils.getScreenHeight(AppContextHolder.getContext());
        /**
         * 礼物出现的动画
         */
        ObjectAnimator translationY = ObjectAnimator.ofFloat(imageView, "translationY", 0, -screenHeight / 2);
        // First phase, 600 ms: the view rises half the screen height while growing from nothing to
        // half size, e.g. on a 2000 px screen it ends 1000 px above its start.
        ObjectAnimator scalX = ObjectAnimator.ofFloat(imageView, "scaleX", 0, 0.5f);
        ObjectAnimator scalY = ObjectAnimator.ofFloat(imageView, "scaleY", 0, 0.5f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationY, scalX, scalY);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                /**
                 * 礼物放大到原来2倍的动画
                 */
                ObjectAnimator scalX1 = ObjectAnimator.ofFloat(imageView, "scaleX", 0.5f, 2.0f);
                // Second phase, 1000 ms, chained from the end of the first: the view grows from
                // half to double size in place.
                ObjectAnimator scalY1 = ObjectAnimator.ofFloat(imageView, "scaleY", 0.5f, 2.0f);
                AnimatorSet animatorSet1 = new AnimatorSet();
                animatorSet1.playTogether(scalX1, scalY1);
                animatorSet1.setDuration(1000);
                animatorSet1.start();
                animatorSet1.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (hasRecommendGift) {
                            // The button's window position is read only now, about 1.6 s in, so
                            // the target is wherever the button sits at that moment.
                            int[] location = new int[2];
                            //获取手势组件礼物显示的位置
                            giftBtnLayout.getLocationInWindow(location);
                            /**
                             * 移动到推荐礼物区域的动画
                             */
                            ObjectAnimator translationY = ObjectAnimator.ofFloat(imageView, "translationY", location[1] - imageView.getTop() - DisplayUtils.dpToPx(30));
                            // Translations are relative to the view's laid-out position, so the
                            // target is the button's window coordinate minus the view's left and
                            // top, less 32 dp horizontally and 30 dp vertically; the view shrinks
                            // back to half size on the way.
                            ObjectAnimator translationX = ObjectAnimator.ofFloat(imageView, "translationX", location[0] - imageView.getLeft() - DisplayUtils.dpToPx(32));
                            ObjectAnimator scalX = ObjectAnimator.ofFloat(imageView, "scaleX", 2.0f, 0.5f);
                            ObjectAnimator scalY = ObjectAnimator.ofFloat(imageView, "scaleY", 2.0f, 0.5f);
                            AnimatorSet animatorSet = new AnimatorSet();

                            animatorSet.playTogether(translationY, translationX, scalX, scalY);
                            animatorSet.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    // The gift leaves the static queue only once its image is
                                    // removed, about 2.6 s (600 + 1000 + 1000 ms) after it
                                    // appeared.
                                    rootView.removeView(imageView);
                                    staticGiftQueue.remove(gift);
                                }
                            });
                            animatorSet.setDuration(1000);
                            animatorSet.start();
                        } else {
                            /**
                             * 隐藏礼物时的动画
                             */
                            ObjectAnimator translationY = ObjectAnimator.ofFloat(imageView, "translationY", -screenHeight / 2, -screenHeight / 2);
                            // Without a button the view holds at half the screen height above its
                            // start and shrinks from double to half size before it is removed.
                            ObjectAnimator scalX = ObjectAnimator.ofFloat(imageView, "scaleX", 2.0f, 0.5f);
                            ObjectAnimator scalY = ObjectAnimator.ofFloat(imageView, "scaleY", 2.0f, 0.5f);
                            AnimatorSet animatorSet = new AnimatorSet();
                            animatorSet.playTogether(translationY, scalX, scalY);
                            animatorSet.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    rootView.removeView(imageView);
                                    staticGiftQueue.remove(gift);
                                }
                            });
                            animatorSet.setDuration(1000);
                            animatorSet.start();
                        }
                    }
                });
            }
        });
        // This duration applies only to the first phase; each chained phase sets its own 1000 ms.
        animatorSet.setDuration(600);
        animatorSet.start();
    }

    /**
     * 显示动画
     */
    private void showDialogGift(GiftModel gift) {
        //获取DialogFramgent
        DialogFragment dialog = ServiceLocator.getService(RoomService.class)
                .showImageScreen(gift.goodsSpeUrl, activity.getSupportFragmentManager());
        // The dialog stays up for effectDuration milliseconds and is dismissed only if the queue
        // is empty after this gift is removed; without a root view nothing can be posted, so it is
        // dismissed at once.
        if (rootView != null) {
            //播放动画时间
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //移除当前
                    if (dialogGiftQueue != null) {
                        dialogGiftQueue.remove(gift);
                    }
                    //如果动画队列为空了，就直接删除
                    if (dialogGiftQueue != null && dialogGiftQueue.isEmpty()) {
                        dismissDialog(dialog);
                    }
                }
            }, gift.effectDuration);
        } else {
            dismissDialog(dialog);
        }
    }

    /**
     * 释放
     */
    private void dismissDialog(DialogFragment dialog) {
        try {
            // dismissAllowingStateLoss is used and any exception is swallowed, so dismissing after
            // the activity has saved its state does not crash.
            if (dialog != null) dialog.dismissAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    public void clear() {
        if (staticGiftQueue != null) {
            staticGiftQueue.clear();
        }

        if (dialogGiftQueue != null) {
            dialogGiftQueue.clear();
        }
        // Only a fragment found under the tag HayaImageScreenDialog and of that class is
        // dismissed; errors during the lookup are ignored.
        if (activity != null) {
            try {
                Fragment f = activity.getSupportFragmentManager().findFragmentByTag("HayaImageScreenDialog");
                if (f instanceof HayaImageScreenDialog) {
                    ((HayaImageScreenDialog) f).dismissAllowingStateLoss();
                }
            } catch (Exception e) {
            }
        }
    }
}
