/*
 * Shows a list of rings for the user to pick one, using a list sorted in the constructor by the
 * beans' natural ordering. When the views are set up, the first ring is pre-selected and the list
 * is bound to a quick adapter. Tapping a row moves the single selection flag to that row and
 * redraws the list. Confirm passes the selected bean and its index to the choose listener and then
 * dismisses, while cancel only dismisses. The invite flag chooses the title text and whether the
 * "new" label is shown.
 */
package com.telritix.quabevo.room.couple.invite;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.BaseDialog2;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.product.CircleColorView;
import com.telritix.quabevo.room.room.MemberClickListener;
import com.telritix.quabevo.room.room.data.PropDetailBean;

import java.util.Collections;
import java.util.List;

/**
 * 选择戒指的pop
 */

public class RingChooseDialog extends BaseDialog2 {

    private Context mContext;
    private List<PropDetailBean> propList;
    private RecyclerView recyclerView;
    private TextView confirmButton;
    /**
     * Tracks the current choice together with mPosition; the two are always updated at the same
     * time.
     */
    private PropDetailBean selectedBean;
    /**
     * True picks the invite title and hides the "new" label; false picks the change-ring title and
     * shows it.
     */
    private boolean isInvite;
    private int mPosition;

    public RingChooseDialog(Context context, List<PropDetailBean> list, boolean isInvite) {
        super(context);
        mContext = context;
        propList = list;
        // Sorts the caller's own list in place, and propList refers to the same list, so reported
        // positions and the caller's list use the sorted order.
        Collections.sort(list);
        this.isInvite = isInvite;
    }

    public void setChooseListener(MemberClickListener<PropDetailBean> chooseListener) {
        this.chooseListener = chooseListener;
    }

    /**
     * Public and may be null; confirm then just dismisses.
     */
    public MemberClickListener<PropDetailBean> chooseListener;

    @Override
    protected int getLayoutId() {
        return R.layout.choose_layout;
    }

    /**
     * Binds the views of the layout from getLayoutId, wires both buttons, sets the initial
     * selection and attaches the adapter.
     */
    @Override
    protected void afterInject() {
        recyclerView = findViewById(R.id.listview);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));

        confirmButton = findViewById(R.id.tv_ok);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without any tap, this reports the first sorted ring at position 0.
                if (chooseListener != null) {
                    chooseListener.onItemClick(selectedBean, mPosition);
                }
                dismiss();
            }
        });
        mPosition = 0;
        // Needs a non-empty list: get(0) throws IndexOutOfBoundsException on an empty one.
        propList.get(0).isSelected = true;
        selectedBean = propList.get(0);
        RingAdapter ringAdapter = new RingAdapter(propList);
        ringAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Keeps a single selection: with four rings and a tap on index 2, only index 2
                // ends up true.
                for (int j = 0; j < propList.size(); j++) {
                    PropDetailBean bean = propList.get(j);
                    bean.isSelected = (i == j);
                }
                selectedBean = propList.get(i);
                mPosition = i;
                // A full refresh redraws every row's checkbox, so the old choice loses its check
                // mark and the new one gains it.
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(ringAdapter);
        TextView title = findViewById(R.id.choose_ring_title);
        TextView tvnewTitle = findViewById(R.id.choose_ring_new);
        // Both the title text and the "new" label depend only on the invite flag.
        title.setText(isInvite ? mContext.getString(R.string.str_you_want_to_choose) : mContext.getString(R.string.str_change_the_ring));
        tvnewTitle.setVisibility(isInvite ? View.GONE : View.VISIBLE);

    }

    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // A null list yields zero rows instead of throwing.
            return propList == null ? 0 : propList.size();
        }

        @Override
        public PropDetailBean getItem(int position) {
            return getBean(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public PropDetailBean getBean(int position) {
            return propList.get(position);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final PropDetailBean bean = propList.get(position);
            // Inflates a fresh row on every call; convertView is not reused.
            View inflate = View.inflate(mContext, R.layout.cp_choose_item_layout, null);
            TextView tv_nickName = inflate.findViewById(R.id.tv_name);
            PropDetailBean propBean = getBean(position);
            ImageView imageView = inflate.findViewById(R.id.imageView);
            ImageView checkboxView = inflate.findViewById(R.id.checkbox);
            checkboxView.setBackgroundResource(propBean.isSelected ? R.drawable.cp_ring_checked : R.drawable.cp_ring_un_checked);
            tv_nickName.setText(String.valueOf(bean.propTitle));
            ImageLoadUtils.loadRoundedImage(imageView, bean.propUrl );
            return inflate;
        }
    };

    /**
     * Binds each ring row: its name, image, a check mark drawn from isSelected, and a colour
     * circle behind the ring.
     */
    public class RingAdapter extends BaseQuickAdapter<PropDetailBean, BaseViewHolder> {

        public RingAdapter(@Nullable List<PropDetailBean> data) {
            super(R.layout.cp_choose_item_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PropDetailBean item) {
            bindRingItem(helper, item);
        }


        protected void bindRingItem(BaseViewHolder helper, PropDetailBean item) {
            // A null item leaves the recycled row as it was.
            if (item == null) {
                return;
            }
            ImageView imageView = helper.getView(R.id.imageView);
            ImageView relStatus = helper.getView(R.id.checkbox);
            CircleColorView ringBgColor = helper.getView(R.id.ring_bg_color);
            helper.setText(R.id.tv_name, item.propTitle);
            ImageLoadUtils.loadImage(imageView, item.propUrl );
            relStatus.setBackgroundResource(item.isSelected ? R.drawable.cp_ring_checked : R.drawable.cp_ring_un_checked);
            // Sets the background circle from the item's colour, so each ring can show its own
            // backdrop.
            ringBgColor.setColor(item.goodsBgColor);
        }

    }


}
