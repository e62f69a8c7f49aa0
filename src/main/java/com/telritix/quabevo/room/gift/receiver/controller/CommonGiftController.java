/*
 * Queues incoming gift messages and shows them on a fixed set of gift item views, merging repeats
 * of the same gift from the same sender to the same receiver. bindItemViews must run first: it
 * gives each view its array index and registers this controller for the views' animation-end
 * callbacks. An incoming gift can end up in one of three places. It can update the count on a view
 * already showing it, add its count to a matching queued entry, or be appended to the queue. A
 * gift landing in an empty queue is pulled at once onto the first idle, ready view. When a view's
 * display ends, its exit animation runs, and that animation's end callback frees the view and
 * pulls the next queued gift.
 */
package com.telritix.quabevo.room.gift.receiver.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.telritix.service.room.GiftModel;

import java.util.List;
import java.util.Vector;

public class CommonGiftController implements AnimationGiftItemView.GiftAnimationListener {
    private String TAG = "CommonGiftController";
    /**
     * Views in scan order. The array index is also the position each view reports back through
     * onItemAnimationEnd.
     */
    private AnimationGiftItemView[] itemViews;
    /**
     * Pending gifts, head first. It is a Vector, so each add, remove and clear call is
     * synchronized.
     */
    private List<GiftModel> mQueue = new Vector<>();

    public void bindItemViews(AnimationGiftItemView... itemViews) {
        this.itemViews = itemViews;

        findItem(new GiftItemVisitor() {
            @Override
            public boolean visit(AnimationGiftItemView itemView, int i) {
                // The visitor returns false, so every view is visited. Each one gets its index,
                // starts its fade-out and routes its end callback here.
                itemView.setIndex(i);
                itemView.fadeOut();
                itemView.setGiftAnimationListener(CommonGiftController.this);
                return false;
            }
        });
    }

    public void enqueueGift(GiftModel giftModel) {
        // Gifts that arrive before bindItemViews are dropped, because findItem needs the views
        // array.
        if (itemViews == null) {
            return;
        }
        //增加队列
        addGift(giftModel, true);
    }


    /**
     * True when a showing view has the same gift id, sender id and receiver nickname. findItem
     * stops at the first match, so only one view is updated.
     */
    private boolean updateShowingGift(GiftModel model) {
        return findItem(new GiftItemVisitor() {
            @Override
            public boolean visit(AnimationGiftItemView itemView, int i) {
                // 正在显示相同的礼物时只更新计数
                if (itemView.isShowing()
                        && TextUtils.equals(itemView.getCurrentGiftId(), model.giftId)
                        && TextUtils.equals(itemView.getCurrentSendUserId(), model.sendUserId)
                        && TextUtils.equals(itemView.getCurrentReceiverName(), model.dnickname)) {
                    // The incoming count replaces the shown count rather than being added to it;
                    // totalTime is cast to int.
                    itemView.setGiftCount(model.giftCuont, (int) model.totalTime);
                    return true;
                }
                return false;
            }
        }) > -1;
    }

    /**
     * 若正在显示相同的礼物则更新计数，否则加入队列
     */
    public void addGift(GiftModel model, boolean isNotShow) {
        // With isNotShow false, the showing views are not checked, and queueGift also skips
        // merging.
        if (isNotShow) {
            if (updateShowingGift(model)) {
                Log.d(TAG, "loadGift  进入 return");
                return;
            }

        }

        queueGift(model, isNotShow);
    }

    private void queueGift(GiftModel model, boolean isNotShow) {
        Log.d(TAG, "add gift  " + new Gson().toJson(model));
        // Only a gift that lands in an empty queue triggers showNextGift here. Otherwise the gift
        // waits until an exit animation ends. If every view is busy, the gift simply stays at the
        // head.
        if (mQueue.size() == 0) {
            mQueue.add(model);
            showNextGift();
        } else {
            if (isNotShow) {
                boolean added = false;
                // The first queued entry with the same gift id, sender and receiver nickname
                // absorbs the count, and the incoming model is discarded. Example: queued 3 plus
                // incoming 2 gives 5.
                for (GiftModel queue : mQueue) {
                    //找到同一发送者的相同礼物，则累加数量
                    boolean equals = queue.giftId.equals(model.giftId);
                    boolean equals1 = queue.sendUserId.equals(model.sendUserId);
                    boolean equals2 = TextUtils.equals(queue.dnickname, model.dnickname);
                    if (equals && equals1 && equals2) {
                        added = true;
                        queue.giftCuont += model.giftCuont;
                        break;
                    }
                }
                if (!added) {
                    mQueue.add(model);
                }
            } else {
                mQueue.add(model);
            }
        }
    }

    /**
     * 读取数据，尝试显示
     */
    private void showNextGift() {
        // In one pass, each idle and ready view is offered the queue head in index order. So two
        // free views and two queued gifts both start.
        if (isEmpty()) {
            return;
        }
        findItem(new GiftItemVisitor() {
            @Override
            public boolean visit(AnimationGiftItemView itemView, int position) {
                if (itemView.isShowing()) {
                    return false;
                }
                if (!itemView.isReady()) {
                    return false;
                }

                // getGift removes the head before bindGift answers, so a refused gift is still
                // gone. Once the queue empties, the remaining free views are handed null.
                if (itemView.bindGift(getGift())) {
                    itemView.playEnterAnimation();
                }

                return false;
            }
        });
    }

    private GiftModel getGift() {
        return mQueue.size() != 0 ? mQueue.remove(0) : null;
    }

    @Override
    public void onItemAnimationEnd(int position) {
        // position is the index assigned in bindItemViews.
        hideItem(itemViews[position]);
    }

    private void hideItem(AnimationGiftItemView itemView) {
        // Cleared before the exit animation, so updateShowingGift no longer matches this view
        // while it leaves.
        itemView.setCurrentShowStatus(false);
        AnimatorSet animatorSet = itemView.playExitAnimation();
        // When no AnimatorSet is returned, no listener is attached. This path then neither marks
        // the view ready nor shows the next gift.
        if (animatorSet != null) {
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    //02.若itemView 展示时间结束，则释放当前的itemView
                    itemView.setReady(true);
                    //03.在itemView隐藏后，执行下一个
                    showNextGift();
                }
            });
        }
    }

    /**
     * Resets every view to hidden, not showing and ready, then drops all queued gifts. findItem
     * reads the array, so bindItemViews must have run first.
     */
    public void clearAll() {
        findItem(new GiftItemVisitor() {
            @Override
            public boolean visit(AnimationGiftItemView itemView, int i) {
                itemView.clearMessages();
                itemView.stopRefresh();
                itemView.setVisibility(View.GONE);
                itemView.setCurrentShowStatus(false);
                itemView.setReady(true);
                return false;
            }
        });
        if (mQueue != null) {
            mQueue.clear();
        }
    }

    public boolean isEmpty() {
        return mQueue.size() == 0;
    }

    /**
     * Returns the first index whose visitor returns true, or -1 if none does.
     */
    private int findItem(GiftItemVisitor visitor) {
        for (int i = 0; i < itemViews.length; i++) {
            if (visitor.visit(itemViews[i], i)) {
                return i;
            }
        }
        return -1;
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        clearAll();
    }

    /**
     * Returning true stops the scan at this view.
     */
    interface GiftItemVisitor {
        boolean visit(AnimationGiftItemView itemView, int i);
    }
}
