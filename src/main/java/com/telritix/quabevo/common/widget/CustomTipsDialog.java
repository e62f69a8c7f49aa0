/*
 * Tip dialog with a builder. The builder stores texts, listeners and flags until create. create
 * inflates a fixed layout into a new dialog with the default style, fills or hides each part and
 * returns the dialog without showing it. A part appears only when its text, and for the buttons
 * and checkbox also its listener, is supplied. show skips a dialog already on screen and sizes the
 * window to 72% of the screen width with content height. show and dismiss print and swallow
 * exceptions.
 */
package com.telritix.quabevo.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telritix.quabevo.common.R;

public class CustomTipsDialog extends Dialog {

    public CustomTipsDialog(Context context) {
        this(context, R.style.haya_custom_dialog);
    }

    public CustomTipsDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Only the two theme constructors set this enter/exit animation style; the protected
        // three-argument constructor keeps the theme default.
        Window window = getWindow();
        if (window != null) {
            android.view.WindowManager.LayoutParams attributes = window.getAttributes();
            //使用自定义动画
            attributes.windowAnimations = R.style.haya_custom_dialog_tips_anim;
        }
    }

    protected CustomTipsDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void show() {
        // A repeated show while visible returns here, so the window width is not recomputed.
        if (isShowing())
            return;
        try {
            super.show();
            Window window = getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                // The width is truncated to whole pixels. For example, a 1080 px wide display
                // gives 1080 × 0.72 = 777.6, so the width is 777.
                attributes.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.72);
                attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(attributes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Every setter returns the builder for chaining. Fields left unset stay null, or keep their
     * default, and the matching view is hidden or left as the layout declares.
     */
    public static class CustomTipsDialogBuilder {
        private String title;
        private String content;
        private String confirmText;
        private String cancelText;
        private String checkBoxText;
        /**
         * Applied only to the content text, and only when content is set.
         */
        private int gravity = Gravity.CENTER;
        private Context mContext;
        /**
         * Controls both cancelling with the back key and cancelling by touching outside the
         * dialog.
         */
        private boolean cancelable = true;
        private boolean showClose;
        private DialogInterface.OnClickListener confirmListener;
        private DialogInterface.OnClickListener cancelListener;
        private CompoundButton.OnCheckedChangeListener checkedListener;

        public CustomTipsDialogBuilder(Context context) {
            mContext = context;
        }

        public CustomTipsDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CustomTipsDialogBuilder setShowClose(boolean showClose) {
            this.showClose = showClose;
            return this;
        }

        public CustomTipsDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CustomTipsDialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public CustomTipsDialogBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public CustomTipsDialogBuilder setCheckBox(String content, CompoundButton.OnCheckedChangeListener listener) {
            this.checkBoxText = content;
            this.checkedListener = listener;
            return this;
        }

        public CustomTipsDialogBuilder setConfirm(String btnText, DialogInterface.OnClickListener listener) {
            this.confirmText = btnText;
            this.confirmListener = listener;
            return this;
        }

        public CustomTipsDialogBuilder setCancel(String btnText, DialogInterface.OnClickListener listener) {
            this.cancelText = btnText;
            this.cancelListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog from the current settings; the caller must still call
         * show.
         */
        public CustomTipsDialog create() {
            CustomTipsDialog dialog = new CustomTipsDialog(mContext);
            View view = LayoutInflater.from(mContext).inflate(R.layout.haya_custom_tips_dialog, null);
            // The real window width is set later in show, so MATCH_PARENT here fills that sized
            // window.
            dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setCancelable(cancelable);

            TextView titleView = (TextView) view.findViewById(R.id.tv_custom_tips_title);
            ImageView tvClose = (ImageView) view.findViewById(R.id.tv_custom_tips_close);
            TextView contentView = (TextView) view.findViewById(R.id.tv_custom_tips_content);
            TextView tvCheckBox = (TextView) view.findViewById(R.id.tv_custom_tips_box);
            LinearLayout cbLayout = (LinearLayout) view.findViewById(R.id.custom_tips_cb_layout);
            CheckBox tips_cb = (CheckBox) view.findViewById(R.id.cb_custom_tips_box);
            TextView confirmView = (TextView) view.findViewById(R.id.tv_custom_tips_confirm);
            TextView cancelView = (TextView) view.findViewById(R.id.tv_custom_tips_cancel);
            LinearLayout ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
            View confirm_cancel_line = view.findViewById(R.id.tv_custom_tips_bottom_line);

            // The close icon only dismisses; no confirm or cancel listener is called.
            if (showClose) {
                tvClose.setVisibility(View.VISIBLE);
                tvClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            } else {
                tvClose.setVisibility(View.GONE);
            }

            if (title != null) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
            }

            if (content != null) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(content);
                contentView.setGravity(gravity);
            } else {
                contentView.setVisibility(View.GONE);
            }

            // The checkbox row needs both text and listener. Every check change is forwarded at
            // once, and the box starts in whatever state the layout declares.
            if (checkBoxText != null && checkedListener != null) {
                cbLayout.setVisibility(View.VISIBLE);
                tvCheckBox.setText(checkBoxText);
                tips_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        checkedListener.onCheckedChanged(buttonView, isChecked);
                    }
                });
            } else cbLayout.setVisibility(View.GONE);

            // There is no else branch here, so a button without both text and listener keeps the
            // visibility set in the layout. A click does not close the dialog; the listener
            // receives this dialog and must dismiss it itself.
            if (confirmText != null && confirmListener != null) {
                confirmView.setVisibility(View.VISIBLE);
                confirmView.setText(confirmText);
                confirmView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener receives 1 for confirm; the cancel button below passes 0.
                        confirmListener.onClick(dialog, 1);
                    }
                });
            }

            if (cancelText != null && cancelListener != null) {
                cancelView.setVisibility(View.VISIBLE);
                cancelView.setText(cancelText);
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelListener.onClick(dialog, 0);
                    }
                });
            }

            // The divider between the buttons is shown only when both buttons are configured.
            if (confirmText != null && confirmListener != null && cancelText != null && cancelListener != null) {
                confirm_cancel_line.setVisibility(View.VISIBLE);
            }

            return dialog;
        }
    }
}
