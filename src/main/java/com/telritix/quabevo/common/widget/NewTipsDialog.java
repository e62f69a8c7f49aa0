/*
 * Tip dialog built by a builder, which collects a title, plain or spannable content, confirm and
 * cancel buttons, a close icon, a checkbox with a preset state and a dismiss listener. create
 * inflates a fixed layout, hides every part left unset and returns the dialog without showing it.
 * The checkbox state is not reported when it changes; it is passed to the checked listener only
 * when confirm is tapped. show sizes the window to 72% of the screen width with content height,
 * skips a dialog already visible and prints and swallows exceptions.
 */
package com.telritix.quabevo.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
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

public class NewTipsDialog extends Dialog {

    public NewTipsDialog(Context context) {
        this(context, R.style.haya_custom_dialog);
    }

    /**
     * Only the two theme constructors apply this custom enter/exit animation style.
     */
    public NewTipsDialog(Context context, int themeResId) {
        super(context, themeResId);
        Window window = getWindow();
        if (window != null) {
            android.view.WindowManager.LayoutParams attributes = window.getAttributes();
            //使用自定义动画
            attributes.windowAnimations = R.style.haya_custom_dialog_tips_anim;
        }
    }

    protected NewTipsDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void show() {
        // A repeated show while visible returns here without resizing the window.
        if (isShowing())
            return;
        try {
            super.show();
            Window window = getWindow();
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                // Truncated to whole pixels: a 720 px wide display gives 720 × 0.72 = 518.4, so
                // the width is 518.
                attributes.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.72);
                attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(attributes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Setters return the builder for chaining. Nothing is built until create, so the order of
     * setter calls does not matter.
     */
    public static class NewTipsDialogBuilder {
        private String title;
        private String content;
        private Context mContext;
        private boolean cancelable = true;
        private boolean showClose = false;
        private String confirmText;
        private DialogInterface.OnClickListener confirmListener;
        private String cancelText;
        private DialogInterface.OnClickListener cancelListener;
        private String checkBoxText;
        /**
         * Initial state applied to the checkbox in create; it is used only when both checkbox text
         * and listener are set.
         */
        private boolean checked;
        private CompoundButton.OnCheckedChangeListener checkedListener;
        private DialogInterface.OnDismissListener dismissListener;
        /**
         * Used only when plain content is null.
         */
        private SpannableString spannableContent;

        public NewTipsDialogBuilder(Context context) {
            mContext = context;
        }

        public NewTipsDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public NewTipsDialogBuilder setCheckBox(boolean checked, String content, CompoundButton.OnCheckedChangeListener listener) {
            this.checked = checked;
            this.checkBoxText = content;
            this.checkedListener = listener;
            return this;
        }

        public NewTipsDialogBuilder setShowClose(boolean showClose) {
            this.showClose = showClose;
            return this;
        }

        public NewTipsDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public NewTipsDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public NewTipsDialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public NewTipsDialogBuilder setSpannableContent(SpannableString content) {
            this.spannableContent = content;
            return this;
        }

        public NewTipsDialogBuilder setConfirm(String btnText, DialogInterface.OnClickListener listener) {
            this.confirmText = btnText;
            this.confirmListener = listener;
            return this;
        }

        public NewTipsDialogBuilder setCancel(String btnText, DialogInterface.OnClickListener listener) {
            this.cancelText = btnText;
            this.cancelListener = listener;
            return this;
        }

        public NewTipsDialog create() {
            NewTipsDialog dialog = new NewTipsDialog(mContext);
            View view = LayoutInflater.from(mContext).inflate(R.layout.haya_new_tips_dialog, null);
            dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setCancelable(cancelable);

            // Set only when provided; a dismiss listener runs on every dismissal, including the
            // close icon and any dismiss made by a button listener.
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }

            TextView tvTitle = (TextView) view.findViewById(R.id.tv_custom_tips_title);
            TextView tvContent = (TextView) view.findViewById(R.id.tv_custom_tips_content);
            TextView tvConfirm = (TextView) view.findViewById(R.id.tv_custom_tips_confirm);
            TextView tvCancel = (TextView) view.findViewById(R.id.tv_custom_tips_cancel);
            ImageView ivClose = (ImageView) view.findViewById(R.id.custom_tips_close);
            LinearLayout ll_tips_cb = (LinearLayout) view.findViewById(R.id.custom_tips_cb_layout);
            TextView tvBoxText = (TextView) view.findViewById(R.id.tv_custom_tips_box);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_custom_tips_box);

            if (title != null) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(title);
            } else {
                tvTitle.setVisibility(View.GONE);
            }

            // Plain content wins when both plain and spannable content are given.
            if (content != null) {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(content);
            } else if (spannableContent != null) {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(spannableContent);
            } else {
                tvContent.setVisibility(View.GONE);
            }

            if (confirmText != null && confirmListener != null) {
                tvConfirm.setVisibility(View.VISIBLE);
                tvConfirm.setText(confirmText);
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirm listener runs first with this dialog and 1. The checked
                        // listener then gets a null button and the box's current state. It runs
                        // whenever checkedListener is set, even if the row is hidden because
                        // checkBoxText is null.
                        confirmListener.onClick(dialog, 1);
                        if (checkedListener != null) {
                            checkedListener.onCheckedChanged(null, checkBox.isChecked());
                        }
                    }
                });
            } else {
                // Unlike the other dialog builder, unset buttons are hidden explicitly here.
                tvConfirm.setVisibility(View.GONE);
            }

            if (cancelText != null && cancelListener != null) {
                tvCancel.setVisibility(View.VISIBLE);
                tvCancel.setText(cancelText);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelListener.onClick(dialog, 0);
                    }
                });
            } else {
                tvCancel.setVisibility(View.GONE);
            }

            // The click handler is attached even when the icon is hidden, but a hidden icon cannot
            // be tapped.
            ivClose.setVisibility(showClose ? View.VISIBLE : View.GONE);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            if (checkBoxText != null && checkedListener != null) {
                ll_tips_cb.setVisibility(View.VISIBLE);
                tvBoxText.setText(checkBoxText);
                // No check-change listener is attached to the box, so setting the initial state
                // fires no callback.
                checkBox.setChecked(checked);
            } else {
                ll_tips_cb.setVisibility(View.GONE);
            }
            return dialog;
        }
    }
}
