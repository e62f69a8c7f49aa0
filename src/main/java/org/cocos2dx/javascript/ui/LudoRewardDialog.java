/*
 * Dialog that shows a reward icon loaded from a URL and its count, closed by the collect button.
 * The values passed to the constructor are applied in afterInject, once the layout from
 * getLayoutId is in place.
 */
package org.cocos2dx.javascript.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.BaseDialog2;

import org.cocos2dx.javascript.R;

public class LudoRewardDialog extends BaseDialog2 {
    private String imageUrl;
    private int number;

    private ImageView iv_icon;
    private TextView tv_num;

    public LudoRewardDialog(Context mContext, String imageUrl, int number) {
        super(mContext);
        this.imageUrl = imageUrl;
        this.number = number;
    }

    @Override
    protected void afterInject() {
        this.iv_icon = findViewById(R.id.ludo_reward_icon);
        this.tv_num = findViewById(R.id.ludo_reward_num);

        ImageLoadUtils.loadImage(iv_icon, imageUrl);
        // The count is shown with an x before it and a space after it, so 3 becomes "x3 ".
        tv_num.setText("x" + number + " ");
        findViewById(R.id.ludo_reward_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_ludo_reward;
    }
}
