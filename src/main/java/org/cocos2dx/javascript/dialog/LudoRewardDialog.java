/*
 * Shows a reward popup from the dialog_ludo_reward layout: afterInject loads the image at the
 * given URL into the icon and prints the count. Its collect button only dismisses the dialog.
 */
package org.cocos2dx.javascript.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.BaseDialog2;

import org.cocos2dx.javascript.R;

public class LudoRewardDialog extends BaseDialog2 {
    private ImageView iv_icon;
    private TextView tv_num;
    private String imageUrl;
    private int number;

    public LudoRewardDialog(Context context,String imageUrl,int number) {
        super(context);
        this.imageUrl = imageUrl;
        this.number = number;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_ludo_reward;
    }

    @Override
    protected void afterInject() {
        iv_icon = findViewById(R.id.ludo_reward_icon);
        tv_num = findViewById(R.id.ludo_reward_num);
        ImageLoadUtils.loadImage(iv_icon,imageUrl);
        // For number 5 this shows "x5 " with a trailing space; zero or negative values are printed
        // unchanged.
        tv_num.setText("x" + number + " ");
        findViewById(R.id.ludo_reward_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
