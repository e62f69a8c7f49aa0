/*
 * Shows the couple's current ring, with the ring image and a colored circle behind it taken from
 * the CpHomeInfoBean passed in, plus three buttons that close the dialog, take the ring off or
 * change it. Every button dismisses the dialog first. The take-off and change buttons then report
 * to the ChangeRingListener, which may be null.
 */
package com.telritix.quabevo.room.couple;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.BaseDialog2;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.couple.bean.CpHomeInfoBean;
import com.telritix.quabevo.room.product.CircleColorView;

public class ChangeRingDialog extends BaseDialog2 implements View.OnClickListener {

    private CpHomeInfoBean homeInfo;
    private ChangeRingListener listener;

    public ChangeRingDialog(Context context, CpHomeInfoBean homeInfo, ChangeRingListener listener) {
        super(context);
        this.homeInfo = homeInfo;
        this.listener = listener;
    }

    /**
     * Looks up the views of the dialog_change_ring layout and fills them from homeInfo, so
     * homeInfo must be non-null. The ring URL and background color are read once here, so later
     * changes to the bean only show in a newly built dialog.
     */
    @Override
    protected void afterInject() {
        ImageView closeBtn = findViewById(R.id.change_ring_close);
        CircleColorView circleColorView = findViewById(R.id.rings_bg);
        ImageView ringImage = findViewById(R.id.rings_info);
        TextView takeOffBtn = findViewById(R.id.change_ring_take_off);
        TextView changeBtn = findViewById(R.id.change_ring_change);
        closeBtn.setOnClickListener(this);
        takeOffBtn.setOnClickListener(this);
        changeBtn.setOnClickListener(this);
        ImageLoadUtils.loadImage(ringImage, homeInfo.getRingUrl());
        circleColorView.setColor(homeInfo.getGoodsBgColor());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_change_ring;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.change_ring_close) {
            dismiss();
        } else if (id == R.id.change_ring_take_off) {
            dismiss();
            if (listener != null) {
                listener.onTakeOffRing();
            }
        } else if (id == R.id.change_ring_change) {
            dismiss();
            if (listener != null) {
                listener.onChangeRing();
            }
        }
    }

    public interface ChangeRingListener {
        void onChangeRing();

        void onTakeOffRing();
    }
}
