/*
 * Popup offering block or unblock plus cancel, built on AlphaPopupWindow. setData stores the
 * current blocked state and the listener, and labels the button unblock when hasBlocked is true.
 * Tapping that button dismisses the popup and then passes the stored state unchanged to
 * OnBlockListener.block, so the caller decides which way to toggle.
 */
package io.rong.imkit.widget;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.telritix.quabevo.common.widget.AlphaPopupWindow;

import io.rong.imkit.R;

public class BlockPop extends AlphaPopupWindow {

    public final static String TAG = AlphaPopupWindow.class.getSimpleName();

    private OnBlockListener onBlockListener;

    private TextView tv_block;

    private boolean hasBlocked;

    public BlockPop(Context context) {
        super(context);
    }


    /**
     * Call this only after afterInit has assigned tv_block, otherwise setText throws
     * NullPointerException.
     */
    public void setData(boolean hasBlocked, OnBlockListener onBlockListener) {
        this.hasBlocked = hasBlocked;
        this.onBlockListener = onBlockListener;
        tv_block.setText(hasBlocked?mContext.getString(R.string.str_unblock):mContext.getString(R.string.str_block));
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_block_layout;
    }

    @Override
    public void afterInit(View mContentView) {
        tv_block = mContentView.findViewById(R.id.pop_block_block);
        TextView tv_cancel = mContentView.findViewById(R.id.pop_block_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Log.i(TAG, "afterInit: mContext = ");
        tv_block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener is null if setData was never called, and then the tap only
                // dismisses the popup.
                if (onBlockListener != null) {
                    onBlockListener.block(hasBlocked);
                }
            }
        });
    }


    /**
     * Receives the blocked state that was current when setData ran, not the new state.
     */
    public interface OnBlockListener{
        void block(boolean hasBlocked);
    }


}
