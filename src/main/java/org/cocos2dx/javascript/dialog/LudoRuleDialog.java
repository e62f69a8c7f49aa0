/*
 * Shows the rules dialog from the dialog_ludo_rule layout with a close button that dismisses it.
 * The fifth rule block is hidden when AppConfig reports an India app and shown otherwise, and the
 * size overrides make the dialog full width and most of the screen height.
 */
package org.cocos2dx.javascript.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.widget.BaseDialog2;

import org.cocos2dx.javascript.R;

public class LudoRuleDialog extends BaseDialog2 {
    public LudoRuleDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_ludo_rule;
    }

    @Override
    protected void afterInject() {
        findViewById(R.id.ludo_rule_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        LinearLayout ludo_rule_5 = findViewById(R.id.ludo_rule_5);
        // GONE rather than INVISIBLE, so the block takes no space and the rules below it move up.
        if (AppConfig.isIndiaApp()) {
            ludo_rule_5.setVisibility(View.GONE);
        } else {
            ludo_rule_5.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getDialogWidth() {
        int widthPixels = getContext().getResources().getDisplayMetrics().widthPixels;
        // Full display width; on a 1080-pixel-wide screen this returns 1080.
        return (int) (1.0 * widthPixels);
    }

    @Override
    protected int getDialogHeight() {
        int heightPixels = getContext().getResources().getDisplayMetrics().heightPixels;
        // Truncated toward zero; a 2000-pixel-tall display gives 1700.
        return (int) (0.85 * heightPixels);
    }
}
