/*
 * Shows a popup that lists a host's privileges and the steps to earn as a host, with a button that
 * opens a room. afterInit binds the open and close buttons and fills two vertical lists from fixed
 * English strings, each through its own adapter. The open button joins or creates a room from the
 * top activity, posts a sticky guide event and closes the popup.
 */
package com.telritix.quabevo.room.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.common.widget.BasePopup;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.data.EventBusBean.AnchorGuideEvent;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import com.telritix.quabevo.common.EventBus2;

import com.telritix.quabevo.common.ActivityTracker;
public class NewAnchorDialog extends BasePopup {

    public TextView openButton;
    public String source;


    public NewAnchorDialog(@NonNull @NotNull Context context ,String source) {
        super(context);
        this.source=source;
    }

    /**
     * Builds the three privilege lines and binds them to the new_anchor_pri list. It is called
     * from afterInit, once the content view exists.
     */
    public final void setupPriList(View contentView) {
        List<String> priList = new ArrayList<>();
        priList.add("You can withdraw your beans income");
        priList.add("You can get pick and game gifts");
        priList.add("You can get high host task rewards");
        RecyclerView howList = contentView.findViewById(R.id.new_anchor_pri);
        howList.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        PriAdapter priAdapter = new PriAdapter(priList);
        howList.setAdapter(priAdapter);
    }

    @Override
    public void afterInit(View contentView) {
        openButton = contentView.findViewById(R.id.new_anchor_open);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the room from the tracker's top activity rather than from the popup's own
                // context, with anchorGuide as the source.
                RoomManager.getInstance().joinOrCreateRoom(ActivityTracker.getInstance().getTopActivity(),"anchorGuide");
                // Posted sticky, so the event is kept for subscribers that register after this
                // call.
                EventBus2.getDefault().postSticky(new AnchorGuideEvent());
                dismiss();
            }
        });

        contentView.findViewById(R.id.new_anchor_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        setupPriList(contentView);
        setupHowList(contentView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_new_anchor;
    }

    /**
     * Builds the four step lines. HowAdapter adds their numbers when each row is bound, so the
     * text carries no numbers of its own.
     */
    public final void setupHowList(View contentView) {
        List<String> howList = new ArrayList<>();
        howList.add("Open your personal skill");
        howList.add("Create your own room,and room tag is “Welcome” or “Game”");
        howList.add("Invite users to send you pick gifts or play games to get gifts");
        howList.add("You can view task progress and earnings in the host center");
        RecyclerView howListView = contentView.findViewById(R.id.new_anchor_how);
        howListView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        HowAdapter howAdapter = new HowAdapter(howList);
        howListView.setAdapter(howAdapter);
    }

    /**
     * Static, so it holds no reference to the popup; it binds each string to one text view.
     */
    public static class PriAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public PriAdapter(List<String> data) {
            super(R.layout.new_anchor_pri_item, data);
        }

        @Override
        public void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.pri_text, item);
        }
    }

    public static class HowAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public HowAdapter(List<String> data) {
            super(R.layout.new_anchor_how_item, data);
        }

        @Override
        public void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.how_text, item);
            // The step number is the adapter position plus one, so the first row reads "1." and
            // the fourth reads "4.".
            helper.setText(R.id.how_position,(helper.getAdapterPosition() + 1) + ".");
        }
    }
}
