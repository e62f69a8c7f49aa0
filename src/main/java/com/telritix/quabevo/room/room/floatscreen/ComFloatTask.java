/*
 * Wraps one ComFloatBean as a displayable task: show() sets showing, builds a ComFloatView on the
 * UI thread, and 5000 ms later clears showing and calls onClose, which FloatQueue uses to drop
 * this task and show the next one.
 */
package com.telritix.quabevo.room.room.floatscreen;

import android.app.Activity;
import android.text.TextUtils;

import com.quabevo.activitylib.luckybox.callback.CommonListener;
import com.telritix.quabevo.common.util.ThreadUtils;
import com.telritix.quabevo.message.pojo.ComFloatBean;

public class ComFloatTask {
    public ComFloatBean bean;
    public boolean showing;

    public ComFloatTask(ComFloatBean gemBoxInform) {
        this.bean = gemBoxInform;
    }

    public synchronized void show(final Activity context, final CommonListener listener){
        // Returns without calling the listener, so a caller waiting for onClose gets none.
        if (context == null || context.isFinishing() || bean == null){
            return;
        }
        if (TextUtils.equals(context.getClass().getSimpleName(),"LudoDetailsActivity")) {
            if (listener != null) {
                listener.onClose();
            }
            return;
        }
        showing = true;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again because the activity may finish before the posted runnable runs.
                if (context != null && !context.isFinishing() && bean != null){
                    new ComFloatView(context,bean);
                }
            }
        });
        // 停留时间
        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                showing = false;
                if (listener != null) {
                    listener.onClose();
                }
            }
        },5000);


    }

}
