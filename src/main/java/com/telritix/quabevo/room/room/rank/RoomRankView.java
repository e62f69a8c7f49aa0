/*
 * Shows a room's daily or weekly rank as an icon beside the rank number, hidden until setRoomRank
 * gets a non-null entry. Text size (sp) and square icon size (dp) come from XML attributes read
 * once in the constructor and applied in initView.
 */
package com.telritix.quabevo.room.room.rank;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telritix.quabevo.common.util.DisplayUtils;
import com.telritix.quabevo.room.R;

/**
 * 房间等级
 */
public class RoomRankView extends LinearLayout {

    public static final String TAG = "RoomRankView";

    private View contentView;
    private ImageView iv_icon;
    private TextView levelText;
    private int textSize;
    private int image_size;


    public RoomRankView(Context context) {
        this(context, null);
    }

    public RoomRankView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public RoomRankView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attr, R.styleable.roomRankView_size);
        // Both sizes are read as plain integers, defaulting to 10 sp text and a 14 dp icon; for
        // example, an image size of 20 gives an icon of DisplayUtils.dpToPx(20) on each side.
        textSize = typedArray.getInt(R.styleable.roomRankView_size_rank_text_size, 10);
        image_size = typedArray.getInt(R.styleable.roomRankView_size_rank_image_size, 14);
        typedArray.recycle();

        initView(context);
    }

    private void initView(Context context) {
        // Inflated with no parent, so the layout root's own layout attributes are dropped and
        // addView gives it default LinearLayout params.
        contentView = LayoutInflater.from(context).inflate(R.layout.room_rank_view, null);
        iv_icon = contentView.findViewById(R.id.room_rank_icon);
        levelText = contentView.findViewById(R.id.room_rank_level);
        addView(contentView);

        levelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // The cast expects the icon's parent in room_rank_view to be a LinearLayout.
        LayoutParams layoutParams = (LayoutParams)iv_icon.getLayoutParams();
        layoutParams.width = DisplayUtils.dpToPx(image_size);
        layoutParams.height = DisplayUtils.dpToPx(image_size);
        iv_icon.setLayoutParams(layoutParams);

        setVisibility(GONE);
    }

    public void setRoomRank(RoomContributionBean.ContributionBean rankBean) {
        if (rankBean == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);

        // The rank is shown as stored, 0 included.
        levelText.setText(String.valueOf(rankBean.rank));

        // listType 1 selects the weekly icon and background; any other value, 0 included, gets the
        // daily ones.
        if (rankBean.listType == 1) { //weekly
            iv_icon.setImageResource(R.drawable.rank_view_weekly);
            contentView.setBackgroundResource(R.drawable.shape_6r_3f89ff);
        } else { //daily
            iv_icon.setImageResource(R.drawable.rank_view_daily);
            contentView.setBackgroundResource(R.drawable.shape_6r_16d388);
        }
    }
}
