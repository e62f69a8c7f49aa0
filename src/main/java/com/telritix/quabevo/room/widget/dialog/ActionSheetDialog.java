/*
 * Bottom sheet made of text items plus a cancel row, shown in a Dialog anchored to the bottom of
 * the screen. Use follows a fixed order: construct the sheet, then call buildDialog to inflate the
 * layout and create the Dialog. Next chain setTitle, setCancelable, setCanceledOnTouchOutside and
 * addItem, and finally call show, which turns the stored SheetItem entries into TextViews. A sheet
 * constructed with a ValueCallback runs in mode 0 and hands null to that callback when the user
 * cancels; the other constructor sets mode 1, which never touches a callback. An item click calls
 * that item's listener with its 1-based position and then dismisses the sheet.
 */
package com.telritix.quabevo.room.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telritix.quabevo.room.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出框
 *
 */
public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_cancel;
    private LinearLayout lLayout_content;
    private ScrollView sLayout_content;
    /**
     * Set by setTitle and read only when addItemViews picks item backgrounds.
     */
    private boolean hasTitle = false;

    /**
     * In mode 0 this is set to null after first use, so the cancel button and the cancel listener
     * never deliver null twice.
     */
    private ValueCallback<Uri> callback;

    private int mode = 0; //0 -- có callback, 1 -- bình thường

    /**
     * Created by the first addItem call. It stays null when no item is added, and addItemViews
     * then adds no rows.
     */
    private List<SheetItem> sheetItems;
    private Display display;

    public enum SheetItemColor {
        /**
         * Hex strings passed to Color.parseColor. Blue is also used for items added with a null
         * color.
         */
        Blue("#037BFF"), Red("#FD4A2E");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * The enum constants are shared, so setName changes the color for every sheet in the
         * process.
         */
        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * This constructor does not build the dialog. Until buildDialog runs, dialog and the views are
     * null, so setTitle, setCancelable, setCanceledOnTouchOutside and show depend on it having
     * run.
     */
    public ActionSheetDialog(Context context,ValueCallback<Uri> callback) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        setCallback(callback);
    }

    public ActionSheetDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        // Mode 1 leaves callback null, and both cancel handlers check mode before using it.
        mode = 1;
    }

    public ActionSheetDialog buildDialog() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The inflated view gets a minimum width equal to the display width, so the sheet spans
        // the screen.
        View view = inflater.inflate(R.layout.view_actionsheet, null);
        // 获取自定义Dialog布局中的控件
        view.setMinimumWidth(display.getWidth());
        sLayout_content = (ScrollView) view.findViewById(R.id.sLayout_content);
        lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
        // Dialog.dismiss does not run the OnCancelListener below, so this button answers the
        // callback itself in mode 0.
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mode == 0){
                    callback.onReceiveValue(null);
                    callback = null;
                }
                dialog.dismiss();
            }
        });
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        // Runs on a back press or an outside touch when those are allowed. The null check skips a
        // callback that was already answered.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (mode == 0 && callback != null) {
                    callback.onReceiveValue(null);
                    callback = null;
                }
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // With BOTTOM | LEFT and x and y of 0, the window sits flush against the bottom-left
        // corner.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    /**
     * Requires buildDialog first. It marks hasTitle and makes the title view visible.
     */
    public ActionSheetDialog setTitle(String title) {
        hasTitle = true;
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * @param strItem     item text
     * @param color       text item color
     * @param itemClickListener listener
     */
    public ActionSheetDialog addItem(String strItem, SheetItemColor color,
                                     OnSheetItemClickListener itemClickListener) {
        // Items are only stored here and their views are created in show, so items added after
        // show appear on the next show.
        if (sheetItems == null) {
            sheetItems = new ArrayList<SheetItem>();
        }
        sheetItems.add(new SheetItem(strItem, color, itemClickListener));
        return this;
    }



    /**
     * add items
     * 动态添加item
     */
    private void addItemViews() {
        // Cleared first so that calling show again rebuilds the rows instead of duplicating them.
        lLayout_content.removeAllViews();
        // 添加选项
        if (sheetItems != null && sheetItems.size() > 0) {
            int len = sheetItems.size();
            // 处理item 大于等于7时屏幕无法显示全的问题
            if (len >= 7) {
                LayoutParams params = (LayoutParams) sLayout_content
                        .getLayoutParams();
                // 设置高度
                params.height = display.getHeight() / 2;
                sLayout_content.setLayoutParams(params);
            }

            // add items
            for (int i = 1; i <= len; i++) {
                final int index = i;
                // 获取item的值用于后面判断
                SheetItem sheetItem = sheetItems.get(i - 1);
                String strItem = sheetItem.name;
                SheetItemColor color = sheetItem.color;
                final OnSheetItemClickListener listener = sheetItem.listener;
                // new TextView
                TextView textView = new TextView(context);
                textView.setText(strItem);
                textView.setTextSize(18);
                textView.setGravity(Gravity.CENTER);
                // 背景图片处理
                if (len == 1) {
                    // 判断是否有标题
                    if (hasTitle) {
                        textView.setBackgroundResource(R.drawable.shape_button_cancel_p85);
                    } else {
                        textView.setBackgroundResource(R.drawable.shape_button_cancel_p85);
                    }
                } else {
                    if (hasTitle) {
                        if (i < len) {
                            textView.setBackgroundResource(R.drawable.shape_button_cancel_p85);
                        } else {
                            textView.setBackgroundResource(R.drawable.shape_button_cancel_p85);
                        }
                    } else {
                        if (i == 1) {
                            // 如果没有标题，第一项为头部的特殊处理
                            textView.setBackgroundResource(R.drawable.shape_button_cancel_p85);
                        } else {
                            if (i < len) {
                                textView.setBackgroundResource(R.drawable.shape_button_cancel_p85);
                            } else {
                                textView.setBackgroundResource(R.drawable.shape_button_cancel_p85);
                            }
                        }
                    }
                }
                // 字体颜色
                if (color == null) {
                    textView.setTextColor(Color.parseColor(SheetItemColor.Blue
                            .getName()));
                } else {
                    textView.setTextColor(Color.parseColor(color.getName()));
                }
                // 高度
                float scale = context.getResources().getDisplayMetrics().density;
                // Converts 45 dp to pixels, rounded: a density of 2.0 gives 45 * 2 + 0.5 = 90.5,
                // truncated to 90.
                int height = (int) (45 * scale + 0.5f);
                textView.setLayoutParams(new LayoutParams(
                        LayoutParams.MATCH_PARENT, height));
                // 点击事件
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In mode 0 an item click does not answer the ValueCallback, which stays
                        // set.
                        listener.onClick(index);
                        dialog.dismiss();
                    }
                });
                lLayout_content.addView(textView);
            }
        }
    }

    public void show() {
        addItemViews();
        dialog.show();
    }

    public boolean isShowing() {
        // Returns false before buildDialog, since no Dialog exists yet.
        return dialog != null ? dialog.isShowing() : false;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public class SheetItem {
        String name;
        OnSheetItemClickListener listener;
        SheetItemColor color;

        public SheetItem(String name, SheetItemColor color,
                         OnSheetItemClickListener listener) {
            this.name = name;
            this.color = color;
            this.listener = listener;
        }
    }

    public ValueCallback getCallback() {
        return callback;
    }

    public void setCallback(ValueCallback callback) {
        this.callback = callback;
    }
}
