/*
 * Dialog that shows one activity image and takes part in the popup priority queue through
 * PopupDisplay. afterInject wires the close and image clicks, loads the image and sizes it to the
 * screen. The replaced flag passes to the dismiss callback whether the dialog was hidden in favour
 * of another popup: dismissReplaced sets it just before dismissing, and show resets it.
 */
package com.quabevo.activitylib.priority;

import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quabevo.activitylib.R;
import com.quabevo.activitylib.priority.bean.ActivityPopBean;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.BaseDialog2;

public class ActivityPopDialog extends BaseDialog2 implements PopupDisplay {
    private ActivityPopBean popBean;
    private OnPopClickListener clickListener;

    /**
     * Read by the dismiss listener. It is set through dismissReplaced and cleared on show, so a
     * plain dismiss() reports false.
     */
    private boolean replaced;

    public ActivityPopDialog(Context context, ActivityPopBean bean, OnPopClickListener clickListener) {
        super(context);
        this.popBean = bean;
        this.clickListener = clickListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_activity_layout;
    }

    @Override
    protected void afterInject() {
        // Both casts assume the layout defines these ids as ImageViews.
        ImageView cancel = (ImageView) findViewById(R.id.activity_dialog_close);
        ImageView img = (ImageView) findViewById(R.id.activity_dialog_img);
        setCanceledOnTouchOutside(false);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Uses popBean directly, so the bean passed to the constructor must be non-null.
        ImageLoadUtils.loadImage(img, popBean.img);

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is a plain dismiss, so replaced stays false and the manager treats it as a
                // normal close.
                dismiss();
                if (clickListener != null) {
                    clickListener.onPopClick(popBean);
                }
            }
        });

        // 重置图片长宽比
        DisplayMetrics metrics = this.getContext().getResources().getDisplayMetrics();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) img.getLayoutParams();
        // The image is 83% of the screen width with a 5:6 aspect. Example: 1080px wide gives 896
        // by 1075.
        lp.width = (int) (metrics.widthPixels * 0.83);
        lp.height = (int) (lp.width / 5.0f * 6.0f);
        img.setLayoutParams(lp);

    }

    @Override
    public void show() {
        // Reset here so that a plain dismiss after an earlier replacement reports false.
        replaced = false;
        super.show();
    }

    @Override
    public void dismissReplaced(boolean replaced) {
        this.replaced = replaced;
        super.dismiss();
    }

    @Override
    public void setOnDismissCallback(OnDismissCallback dismissCallback) {
        // setOnDismissListener keeps a single listener, so each call replaces the previous
        // callback.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dismissCallback != null) {
                    dismissCallback.onDismiss(replaced);
                }
            }
        });
    }

    @Override
    public void setOnShowCallback(OnShowCallback showCallback) {
        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (showCallback != null) {
                    showCallback.onShow();
                }
            }
        });
    }

    /**
     * Imposes no condition, so the manager may show this dialog whenever it picks it.
     */
    @Override
    public boolean canShow() {
        return true;
    }
}
