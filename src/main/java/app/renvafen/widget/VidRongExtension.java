/*
 * RongIM input extension that paints its background white in both constructors.
 */
package app.renvafen.widget;

import android.content.Context;
import android.util.AttributeSet;

import app.rong.imkit.R;

import io.rong.imkit.RongExtension;

public class VidRongExtension  extends RongExtension {
    public VidRongExtension(Context context) {
        super(context);
        initExtension();
    }

    public VidRongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        initExtension();
    }

    /**
     * Reads the white colour from the view's own context resources.
     */
    private void initExtension() {
        this.setBackgroundColor(getContext().getResources().getColor(R.color.white));
    }
}
