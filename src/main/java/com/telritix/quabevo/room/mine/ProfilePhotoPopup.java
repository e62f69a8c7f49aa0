/*
 * Shows a popup with a four-column grid of photos, each loaded from the "url" entry of a map, plus
 * an upload row. Choosing a photo passes its url and position to the item listener and closes the
 * popup, and the upload row calls the upload listener and closes the popup. The list may be set
 * before or after afterInit builds the adapter: before, it is kept and used when the adapter is
 * built; after, it is pushed into the existing adapter.
 */
package com.telritix.quabevo.room.mine;

import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.AlphaPopupWindow;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.MemberClickListener;

import java.util.HashMap;
import java.util.List;

public class ProfilePhotoPopup extends AlphaPopupWindow {

    private TextView titleView;
    private MemberClickListener itemListener;
    private MemberClickListener uploadListener;
    private BaseQuickAdapter adapter;
    private List<HashMap<String, String>> photoData;
    private RecyclerView recyclerView;

    public ProfilePhotoPopup(Context context) {
        super(context);
    }

    /**
     * Before afterInit the adapter is null, so the list is only stored and later passed to the
     * adapter's constructor; after that it replaces the adapter's data directly.
     */
    public void setData(List<HashMap<String, String>> photoData ){
        this.photoData = photoData;
        if (adapter != null){
            adapter.setNewData(photoData);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.haya_choose_profile_photo;
    }

    @Override
    public void afterInit(View v) {
        titleView = v.findViewById(R.id.tv_pop_title);
        recyclerView = v.findViewById(R.id.recyclerView_pop_invite);
        LinearLayout llUpload = v.findViewById(R.id.ll_upload);

        GridLayoutManager manage = new GridLayoutManager(mContext, 4);
        recyclerView.setLayoutManager(manage);

        // Each cell shows a rounded image loaded from the map's "url" value.
        adapter = new BaseQuickAdapter<HashMap<String, String>, BaseViewHolder>(R.layout.haya_fill_user_photo_item, photoData) {
            @Override
            protected void convert(BaseViewHolder helper, HashMap<String, String> item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, HashMap<String, String> data){
                ImageView ivPhoto = helper.getView(R.id.imageView);
                ImageLoadUtils.loadRoundedImage(ivPhoto, data.get("url"));
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With no item listener set, a tap does nothing and the popup stays open.
                if (itemListener != null) {
                    List<HashMap<String,String>> datas = adapter.getData();
                    // A position beyond the current data is ignored, and a null map entry yields a
                    // null url instead of failing.
                    if (datas != null && datas.size() > position){
                        HashMap<String, String> data = datas.get(position);
                        String url = data != null ? data.get("url") : null;
                        itemListener.onItemClick(url, position);
                        dismiss();
                    }
                }
            }
        });

        llUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uploadListener != null) {
                    // The clicked view goes in place of a url, with position 0, and the popup
                    // closes whether or not an upload listener is set.
                    uploadListener.onItemClick(v, 0);
                }
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void setTitle(Spanned title){
        // titleView exists only after afterInit, so a title set before then is dropped.
        if (titleView != null){
            titleView.setText(title);
        }
    }

    public void setItemListener(MemberClickListener listener){
        this.itemListener = listener;
    }

    public void setUploadListener(MemberClickListener listener){
        this.uploadListener = listener;
    }

}
