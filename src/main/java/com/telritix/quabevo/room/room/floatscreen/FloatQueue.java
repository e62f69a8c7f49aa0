package com.telritix.quabevo.room.room.floatscreen;

import android.app.Activity;
import android.text.TextUtils;

import com.quabevo.activitylib.luckybox.callback.CommonListener;
import com.telritix.quabevo.common.ActivityTracker;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.message.pojo.ComFloatBean;
import com.telritix.quabevo.room.h5.CommonWebPage;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Process-wide singleton, created on first getInstance() through the holder class. The queue head
 * is the task being shown, and only its onClose removes it.
 */
public class FloatQueue {
    public static final String TAG = "g";
    private BlockingQueue<ComFloatTask> pendingQueue = new LinkedBlockingQueue<>();

    private FloatQueue() {
    }

    private static final class Holder {
        private static FloatQueue instance = new FloatQueue();
    }

    public static FloatQueue getInstance() {
        return Holder.instance;
    }


    /**
     * Queues each bean of a pushed batch in order.
     */
    public void addAll(List<ComFloatBean> beans) {
        for (ComFloatBean bean : beans) {
            enqueue(bean);
        }
    }

    public void enqueue(ComFloatBean bean) {
        try {

            Activity activity = ActivityTracker.getInstance().getTopActivity();
            // These screens, matched by simple class name, drop the bean rather than defer it.
            String cname = activity.getClass().getSimpleName();
            // 这些页面不弹出飘屏
            if (TextUtils.equals(cname, "LudoDetailsActivity") || TextUtils.equals(cname, "LudoActivity")
                    || TextUtils.equals(cname,"FillUserInfoActivity")
                    // 秘密房间
                    || TextUtils.equals(cname,"RoomSecretActivity")
                    || TextUtils.equals(cname,"RoomLoadingActivity")
            || TextUtils.equals(cname,"PrivateLudoActivity")) {
                return;
            }

            // 指定网页中禁止弹出飘屏
            if (activity instanceof CommonWebPage) {
                String url = ((CommonWebPage) activity).getStrUrl();
                // Web pages whose url contains the agency sales url also drop the bean.
                if (!TextUtils.isEmpty(url) && url.contains(AppConfig.getAgencySalesUrl())) {
                    return;
                }
            }

            // put on an unbounded LinkedBlockingQueue does not wait. The head is shown next, not
            // necessarily this bean.
            pendingQueue.put(new ComFloatTask(bean));
            showNext(activity, pendingQueue.peek());

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    /**
     * Does nothing while the head is showing, so new tasks wait. Each onClose shows the next task
     * on the activity captured when this chain started.
     */
    private synchronized void showNext(final Activity activity, final ComFloatTask task) {
        if (task == null) {
            return;
        }
        if (!task.showing) {
            task.show(activity, new CommonListener() {
                @Override
                public void onClose() {
                    try {
                        // Removes the finished head. This holds only while nothing else takes
                        // items from the queue.
                        pendingQueue.poll();
                        ComFloatTask task1 = pendingQueue.peek();
                        showNext(activity,task1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }

    }

}
