/*
 * Shows an app-update prompt that lists release notes from a JSONArray and sends the user to the
 * app's store page when they tap update. forceUpdate controls how the prompt can be closed: a
 * forced prompt hides the close icon, ignores back presses and outside taps, and shows the extra
 * update notice. The dialog also implements PopupDisplay, so a popup manager can show it and be
 * told when it is shown. It can also dismiss it with a replaced flag, which is later reported to
 * the dismiss callback. The three-argument constructor delegates to the two-argument one, which
 * sets the window animation.
 */
package com.telritix.quabevo.room.update;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevo.activitylib.priority.OnDismissCallback;
import com.quabevo.activitylib.priority.OnShowCallback;
import com.quabevo.activitylib.priority.PopupDisplay;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.room.R;

import org.json.JSONArray;
import org.json.JSONException;

public class UpdateInfoDialog extends Dialog implements PopupDisplay {
    public static final String TAG = "a";
    private Context mContext;
    private boolean forceUpdate;
    private JSONArray updateInfos;
    private boolean dismissed;

    /**
     * The fields are set after the delegated constructor runs; they are read only in onCreate,
     * which runs on first show, so they are in place by then.
     */
    public UpdateInfoDialog(Context context, boolean forceUpdate, JSONArray updateInfos) {
        this(context, R.style.haya_custom_dialog);
        mContext = context;
        this.forceUpdate = forceUpdate;
        this.updateInfos = updateInfos;
    }

    /**
     * The animation is written into the window attributes at construction, before the dialog is
     * ever shown.
     */
    public UpdateInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            //给window设置了动画
            params.windowAnimations = com.telritix.quabevo.common.R.style.haya_custom_dialog_tips_anim;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_info_layout);
        // A forced update cannot be cancelled by back or an outside tap; a normal one can be
        // closed both ways.
        setCancelable(!forceUpdate);
        setCanceledOnTouchOutside(!forceUpdate);
        ImageView closeView = findViewById(R.id.update_info_close);
        RecyclerView infoList = findViewById(R.id.update_info_content_list);
        TextView updateFlagView = findViewById(R.id.update_info_desc);
        TextView updateView = findViewById(R.id.update_info_update);
        closeView.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        updateFlagView.setVisibility(forceUpdate ? View.VISIBLE : View.GONE);
        infoList.setAdapter(new UpdateInfoAdapter(updateInfos));
        // RecyclerView needs a layout manager before it lays out rows; setting it after the
        // adapter, still within onCreate, is enough.
        infoList.setLayoutManager(new WrapContentLinearLayoutManager(mContext));

        updateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMarket();
            }
        });

    }

    private void openMarket() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The market URI is aimed at the store app by setPackage. If no activity resolves it,
            // the https store page is tried in any app that can open it, and only if both fail a
            // toast is shown.
            Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
            intent.setData(uri);
            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(intent);
            } else {
                Intent webViewIntent = new Intent(Intent.ACTION_VIEW);
                Uri uri2 = Uri.parse("https://play.google.com/store/apps" +
                        "/details?id=" + mContext.getPackageName());
                webViewIntent.setData(uri2);
                if (webViewIntent.resolveActivity(mContext.getPackageManager()) != null) {
                    mContext.startActivity(webViewIntent);
                } else {
                    Toast.makeText(mContext, "can not update app!", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void show() {
        // Returning early when already showing stops a second show call from re-running super.show
        // and the resize below.
        if (isShowing()) {
            return;
        }
        try {
            super.show();
            Window win = getWindow();
            if (win != null) {
                WindowManager.LayoutParams lp = win.getAttributes();
                // These are applied after super.show, so the shown window is sized to its content
                // on both axes.
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                win.setAttributes(lp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean canShow() {
        // No condition is checked, so the dialog always reports that it can be shown.
        return true;
    }

    @Override
    public void dismissReplaced(boolean replaced) {
        // The flag is recorded before dismissing so the dismiss listener reads it. Closing by the
        // close icon or by cancelling does not touch it, so those report its last value, which is
        // false unless dismissReplaced ran earlier.
        dismissed = replaced;
        super.dismiss();
    }

    @Override
    public void setOnDismissCallback(final OnDismissCallback dismissCallback) {
        // A Dialog holds a single dismiss listener, so calling this again replaces the earlier
        // callback.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dismissCallback != null) {
                    dismissCallback.onDismiss(dismissed);
                }
            }
        });
    }

    @Override
    public void setOnShowCallback(final OnShowCallback showCallback) {
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (showCallback != null) {
                    showCallback.onShow();
                }
            }
        });
    }

    public class UpdateInfoAdapter extends RecyclerView.Adapter {

        private JSONArray infoList;

        public UpdateInfoAdapter(JSONArray infoList) {
            try {
                this.infoList = infoList;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.update_info_item_laytout, parent, false);
            return new UpdateInfoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                // Each row shows the array entry at its position, with non-string entries
                // converted to text. A JSONException is printed, and the row keeps whatever text
                // its recycled view already had.
                String info = String.valueOf(infoList.getString(position));
                ((UpdateInfoViewHolder) holder).tv_content.setText(info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // A null array gives an empty list instead of failing.
            return infoList != null ? infoList.length() : 0;
        }

        private class UpdateInfoViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_content;

            public UpdateInfoViewHolder(View itemView) {
                super(itemView);
                tv_content = itemView.findViewById(R.id.update_info_item_content);
            }
        }
    }
}
