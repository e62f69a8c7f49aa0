/*
 * Wraps one GiftMessage plus a text as a float task: show() sets showing, builds a GiftFloatScreen
 * on the UI thread, and 5000 ms later clears showing and calls onClose.
 */
package com.telritix.quabevo.room.room.floatscreen;

import android.app.Activity;
import android.text.TextUtils;

import com.quabevo.activitylib.luckybox.callback.CommonListener;
import com.telritix.quabevo.common.util.ThreadUtils;
import com.telritix.quabevo.message.pojo.GiftMessage;

public class GiftMessageFloatTask {
    public GiftMessage message;
    public boolean showing;
    /**
     * Passed unchanged to GiftFloatScreen along with the message.
     */
    public String text;

    public GiftMessageFloatTask(GiftMessage gemBoxInform,String text) {
        this.message = gemBoxInform;
        this.text = text;
    }

    /**
     * If the activity is null or finishing, or message is null, this returns without calling the
     * listener. LudoDetailsActivity is skipped but still calls onClose.
     */
    public synchronized void show(final Activity context, final CommonListener listener){
        if (context == null || context.isFinishing() || message == null){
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
                // Checked again because the activity may finish between posting and running; if it
                // has, no banner is built, but onClose still fires after 5000 ms.
                if (context != null && !context.isFinishing() && message != null){
                    new GiftFloatScreen(context,message, text);
                }
            }
        });
        // 停留时间
        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                // Cleared before onClose, so a listener sees this task as no longer showing.
                showing = false;
                if (listener != null) {
                    listener.onClose();
                }
            }
        },5000);


    }

}
