/*
 * A title bar built by inflating title_bar_layout into this RelativeLayout, showing a back button
 * and a title. The title comes from the title_text XML attribute, and back-button clicks go to
 * whichever OnBackListener was last set with setBackListener, or are ignored when none is set.
 */
package com.telritix.quabevo.room.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telritix.quabevo.room.R;

public class TitleBarLayout extends RelativeLayout {

    private ImageView backButton;
    private TextView tv_title;
    private String titleText="";

    public void setBackListener(OnBackListener backListener) {
        this.backListener = backListener;
    }

    private OnBackListener backListener;

    public TitleBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.titleBarLayout);
        // getString returns null when the attribute is absent, replacing the empty default; the
        // null check in initView then keeps the layout's own text.
        titleText=a.getString(R.styleable.titleBarLayout_title_text);
        a.recycle();
        initView(context);
    }

    public TitleBarLayout(Context context) {
        this(context,null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    private void initView(Context context) {
        // With a null parent, the inflated root's layout_ attributes are not applied, and addView
        // gives it RelativeLayout's default params.
        View inflate = LayoutInflater.from(context).inflate(R.layout.title_bar_layout, null);
        backButton = inflate.findViewById(R.id.title_bar_back);
        tv_title = inflate.findViewById(R.id.title_bar_text);
        if(titleText!=null){
            tv_title.setText(titleText);
        }

        addView(inflate);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so setBackListener may be called any time
                // after construction.
                if (backListener != null) {
                    backListener.onBackClick(view);
                }
            }
        });
    }


    public interface OnBackListener {
        void onBackClick(View view);
    }
}
