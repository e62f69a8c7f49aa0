/*
 * Shows a dialog listing PropDetailBean items in a RecyclerView, sorted on construction, with one
 * item marked as selected. The constructor stores and sorts the list. afterInject wires the views,
 * preselects the first item and installs ChooseRingAdapter, whose click handler moves the selected
 * flag and records selectedBean and selectedIndex. The OK button hands that pair to the listener
 * set through setOnPropSelectListener and closes the dialog, while cancel only closes it.
 * chooseMode picks the title text and hides the extra label when true.
 */
package com.telritix.quabevo.room.couple.invite;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.common.widget.BaseDialog;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.product.CircleColorView;
import com.telritix.quabevo.room.room.MemberClickListener;
import com.telritix.quabevo.room.room.data.PropDetailBean;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

import com.telritix.quabevo.common.gift.ImageLoader;

public class ChooseDialog extends BaseDialog {


    public Context context;
    public RecyclerView recyclerView;
    public TextView okView;
    public List<PropDetailBean> beans;
    public boolean chooseMode;
    public PropDetailBean selectedBean;
    public int selectedIndex;

    public ChooseDialog(@NonNull Context context, List<PropDetailBean> beans,boolean chooseMode) {
        super(context);
        this.context = context;
        this.beans = beans;
        // Sorts the caller's list in place by PropDetailBean's natural order, so every index
        // reported later refers to this sorted order; beans must not be null here.
        Collections.sort(beans);
        this.chooseMode = chooseMode;
    }

    /**
     * Row builder for list views that uses the same item layout; each call inflates a new row and
     * shows the title, the image, and a checked or unchecked ring taken from isSelected.
     */
    public BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return beans == null ? 0 : beans.size();
        }

        @Override
        public PropDetailBean getItem(int i) {
            return beans.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final PropDetailBean bean = beans.get(i);
            View rootView = View.inflate(context, R.layout.cp_choose_item_layout,null);
            final TextView nameView = rootView.findViewById(R.id.tv_name);
            PropDetailBean item = getItem(i);
            ImageView imageView = rootView.findViewById(R.id.imageView);
            ImageView checkbox = rootView.findViewById(R.id.checkbox);
            checkbox.setBackgroundResource(item.isSelected ? R.drawable.cp_ring_checked : R.drawable.cp_ring_un_checked);
            nameView.setText(String.valueOf(bean.propTitle));
            ImageLoader.loadImage(imageView, bean.propUrl);
            return rootView;
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.choose_layout;
    }

    @Override
    public void afterInject() {
        recyclerView = findViewById(R.id.listview);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        okView = findViewById(R.id.tv_ok);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the choice is dropped and the dialog still closes; if the
                // user never tapped a row, the first bean and index 0 are sent.
                if (listener != null) {
                    listener.onItemClick(selectedBean,selectedIndex);
                }
                dismiss();
            }
        });
        // Preselects the first item, so the list must hold at least one bean or get(0) throws.
        selectedBean = beans.get(0);
        selectedBean.isSelected = true;
        ChooseRingAdapter ringAdapter = new ChooseRingAdapter(beans);
        selectedIndex = 0;
        ringAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Clears every flag except the tapped one, so exactly one row shows as checked;
                // for example, with three beans, tapping index 2 leaves false, false, true and
                // sets selectedIndex to 2.
                for (int index = 0; index < beans.size(); index++) {
                    beans.get(index).isSelected = (index == i);
                }
                selectedBean = beans.get(i);
                selectedIndex = i;
                // Redraws all rows because the previously checked row, not only the tapped one,
                // must change its ring.
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(ringAdapter);
        ((TextView) findViewById(R.id.choose_ring_title)).setText(context.getString(chooseMode ? R.string.str_you_want_to_choose : R.string.str_change_the_ring) );
        // Hidden in choose mode and shown otherwise, matching the title choice above.
        TextView viewById = findViewById(R.id.choose_ring_new);
        viewById.setVisibility(chooseMode ? View.GONE : View.VISIBLE);

    }

    public MemberClickListener<PropDetailBean> listener;

    public void setOnPropSelectListener(MemberClickListener<PropDetailBean> listener) {
        this.listener = listener;
    }

    public class ChooseRingAdapter extends  BaseQuickAdapter<PropDetailBean, BaseViewHolder> {

        public ChooseRingAdapter(List<PropDetailBean> data) {
            super(R.layout.cp_choose_item_layout, data);
        }

        @Override
        public void convert(BaseViewHolder helper, PropDetailBean item) {
            // Null entries are skipped and leave the row unbound.
            if (item == null) {
                return;
            }
            ImageView imageView = helper.getView(R.id.imageView);
            ImageView checkbox = helper.getView(R.id.checkbox);
            CircleColorView ringBgColor = helper.getView(R.id.ring_bg_color);
            helper.setText(R.id.tv_name,item.propTitle);
            ImageLoader.loadImage(imageView, item.propUrl);
            // The ring drawable follows isSelected, which the click handler in afterInject keeps
            // true for one item only.
            checkbox.setBackgroundResource(item.isSelected ? R.drawable.cp_ring_checked : R.drawable.cp_ring_un_checked);
            ringBgColor.setColor(item.goodsBgColor);
        }
    }
}
