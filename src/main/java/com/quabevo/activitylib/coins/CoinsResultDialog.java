/*
 * Shows the outcome of a lucky coins round as a dialog with one row per red packet, each with an
 * avatar, a nickname and a coin amount. The constructor stores the result and sets the window
 * animation. onCreate inflates the layout, makes the close image the dialog's own way to dismiss
 * it, and feeds result.getRedPackets() into the inner CoinsResultAdapter. That adapter is an
 * inner, non-static class, so it uses the dialog's mContext to inflate rows and load strings. Only
 * the first row shows an extra label, whose text depends on whether the India build is active.
 */
package com.quabevo.activitylib.coins;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabevo.activitylib.R;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.message.pojo.LuckyCoinsResult;

import java.util.List;

public class CoinsResultDialog extends Dialog {
    private LuckyCoinsResult result;
    private Context mContext;
    public CoinsResultDialog(Context context, LuckyCoinsResult result) {
        super(context, R.style.haya_custom_dialog);
        this.mContext = context;
        this.result = result;
        // getWindow can return null, so the animation style is applied only when a window exists.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // 设置动画
            params.windowAnimations = R.style.haya_custom_dialog_tips_anim;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lucky_coins_result_layout);
        // Back presses and touches outside the dialog do not close it, so the close image below is
        // needed to leave.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // The views are looked up after setContentView; an id missing from the layout would give
        // null, and the listener call below would throw.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.coins_result_list);
        ImageView imageView = (ImageView) findViewById(R.id.coins_result_close);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 设置 RecyclerView 的布局管理器
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));

        // 设置适配器
        recyclerView.setAdapter(new CoinsResultAdapter(result.getRedPackets()));
    }
    /**
     * Non-static so it can read the outer dialog's mContext.
     */
    public class CoinsResultAdapter extends RecyclerView.Adapter {
        private List<LuckyCoinsResult.RedPacketsBean> redPackets;

        public CoinsResultAdapter(List<LuckyCoinsResult.RedPacketsBean> redPackets) {
            this.redPackets = redPackets;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.lucky_coins_result_item, parent, false);
            return new CoinsResultViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LuckyCoinsResult.RedPacketsBean pack = redPackets.get(position);
            CoinsResultViewHolder itemHolder = (CoinsResultViewHolder) holder;
            // Only position 0 shows the label. The else branch resets it because holders are
            // recycled; without it, a reused first-row holder would keep the label visible at
            // other positions.
            if (position == 0) {
                itemHolder.dogText.setVisibility(View.VISIBLE);
            } else {
                itemHolder.dogText.setVisibility(View.GONE);
            }
            // A null nickname shows as empty text instead of the word null.
            itemHolder.tv_name.setText(pack.getNickName() != null? pack.getNickName() : "");
            //设置获取金币数量
            itemHolder.rewardText.setText(mContext.getString(R.string.lucky_coins_number, pack.getCoin()));
            ImageLoadUtils.loadCircleImageWithSizeAlt(itemHolder.headImage, pack.getHeadImg(), 0);
        }

        @Override
        public int getItemCount() {
            // A null packet list gives zero rows.
            return redPackets != null ? redPackets.size() : 0;
        }

        private class CoinsResultViewHolder extends RecyclerView.ViewHolder {
            private ImageView headImage;
            private TextView tv_name;
            private TextView rewardText;
            private TextView dogText;

            public CoinsResultViewHolder(View itemView) {
                super(itemView);
                headImage = itemView.findViewById(R.id.coins_result_item_img);
                tv_name = itemView.findViewById(R.id.coins_result_item_name);
                rewardText = itemView.findViewById(R.id.coins_result_item_reward);
                dogText = itemView.findViewById(R.id.coins_result_item_dog);
                // The label text is set once per holder when it is created, not on each bind.
                if (AppConfig.isIndiaApp()) {
                    dogText.setText(mContext.getString(R.string.lucky_result_india));
                } else {
                    dogText.setText(mContext.getString(R.string.lucky_result_dog));
                }
            }
        }
    }
}
