/*
 * Lets a user pick a new tag for a room passed in as a RoomAo extra named "roomAo". Depending on
 * AppConfig.isIndiaApp, it fills either a three-column grid with IndiaTagAdapter or a vertical
 * list with TagAdapter, and hides the other list. Tags come from TopicApi.getTopicList, and
 * tapping one writes its tag fields into roomAo and sends it straight away with
 * RoomApi.fetchRoomInfo. On success a type 3 RoomInfoUpdateBean is posted and the screen finishes;
 * error code 103041102 opens a tips dialog, and any other error is toasted.
 */
package com.telritix.quabevo.room.room.updateinfo;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.util.DisplayUtils;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.common.widget.NewTipsDialog;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.mine.function.MineFunctions;
import com.telritix.quabevo.room.room.WrapGridLayoutManager;
import com.telritix.quabevo.room.room.data.Ao.RoomAo;
import com.telritix.quabevo.room.room.data.EventBusBean.RoomInfoUpdateBean;
import com.telritix.quabevo.room.room.data.TopicBean;
import com.telritix.quabevo.room.room.topic.TopicApi;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Map;

public class RoomTagUpdateActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    /**
     * Used only in the India app; mRecyclerView serves the other case.
     */
    private RecyclerView indiaTagList;
    private RoomAo roomAo;
    /**
     * Typed as TagAdapter so one field can hold either adapter, since IndiaTagAdapter extends it.
     */
    private TagAdapter tagAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.haya_activity_room_tag_update;
    }

    @Override
    protected void afterInject() {
        super.afterInject();
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The intent must carry a RoomAo, because item taps and both adapters' bindItem read
            // roomAo.
            roomAo = (RoomAo) getIntent().getExtras().get("roomAo");
        }
        mRecyclerView = findViewById(R.id.rv_room_tag);
        indiaTagList = findViewById(R.id.rv_india_room_tag);
        findViewById(R.id.iv_back).setOnClickListener(this);

        if (AppConfig.isIndiaApp()) {
            indiaTagList.setLayoutManager(new WrapGridLayoutManager(mContext, 3));
            // Both adapters start with null data and get rows only from loadTopics.
            tagAdapter = new IndiaTagAdapter(R.layout.haya_room_update_india_tag_item, null);
            indiaTagList.setAdapter(tagAdapter);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
            tagAdapter = new TagAdapter(R.layout.haya_room_update_tag_item, null);
            mRecyclerView.setAdapter(tagAdapter);
            indiaTagList.setVisibility(View.GONE);
        }

        tagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap saves at once with no confirm step. roomAo is changed before the request
                // and stays changed if it fails, and tagType is copied only in the India app.
                final TopicBean tagBean = (TopicBean) adapter.getData().get(position);
                roomAo.tag = tagBean.tag;
                roomAo.tagId = tagBean.tagId;
                if (AppConfig.isIndiaApp()) {
                    roomAo.tagType = tagBean.tagType;
                }
                RoomApi.fetchRoomInfo(roomAo, new RetrofitCallback<Map>() {
                    @Override
                    public void onSuccess(Map map) {
                        ToastUtils.showResToast(mContext, R.string.str_update_room_tag, 0);
                        RoomInfoUpdateBean roomInfoUpdateBean = new RoomInfoUpdateBean();
                        roomInfoUpdateBean.type = 3;
                        // The India app reports upTag together with tagType; the other case
                        // reports tag only.
                        if (AppConfig.isIndiaApp()) {
                            roomInfoUpdateBean.roomTagName = tagBean.upTag;
                            roomInfoUpdateBean.roomTagType = tagBean.tagType;
                        } else {
                            roomInfoUpdateBean.roomTagName = tagBean.tag;
                        }
                        EventBus.getDefault().post(roomInfoUpdateBean);
                        finish();
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        super.onError(code, errorMsg);
                        // For this code the server message appears in a dialog whose confirm
                        // button dismisses and calls MineFunctions.onFunctionClick with 15, while
                        // cancel only dismisses. Every other code gives a toast.
                        if (code == 103041102) {
                            new NewTipsDialog.NewTipsDialogBuilder(
                                    RoomTagUpdateActivity.this)
                                    .setContent(errorMsg)
                                    .setCancel(getString(R.string.str_cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    })
                                    .setConfirm(getString(R.string.str_set_now), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            MineFunctions.onFunctionClick(RoomTagUpdateActivity.this.mContext, 15);
                                        }
                                    }).create()
                                    .show();
                        } else {
                            ToastUtils.showToast(mContext, errorMsg, 0);
                        }

                    }
                });
            }
        });
        loadTopics();
    }

    @Override
    public void onClick(View view) {
        if (R.id.iv_back == view.getId()) {
            finish();
        }
    }

    private void loadTopics() {
        TopicApi.getTopicList(null, 2, new RetrofitCallback<List<TopicBean>>() {
            @Override
            public void onSuccess(List<TopicBean> topicBeans) {
                // A null or empty result, or a missing adapter, leaves the current rows in place,
                // and those start empty.
                if (topicBeans != null && topicBeans.size() > 0 && tagAdapter != null) {
                    tagAdapter.setNewData(topicBeans);
                }
            }
        });
    }

    /**
     * Binds a row with a tag name and marks it selected when its tag equals roomAo.tag. convert
     * only delegates to bindItem, so IndiaTagAdapter can replace the binding.
     */
    private class TagAdapter extends BaseQuickAdapter<TopicBean, BaseViewHolder> {

        public TagAdapter(int layoutResId, List<TopicBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TopicBean item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder helper, TopicBean item) {
            ImageView checkMark = (ImageView) helper.getView(R.id.iv_tag_select);
            TextView tagName = (TextView) helper.getView(R.id.tv_room_tag);
            tagName.setText(item.tag);
            // TextUtils.equals treats two nulls as equal, so a row with a null tag is marked while
            // roomAo.tag is null.
            if (TextUtils.equals(item.tag, roomAo.tag)) {
                checkMark.setVisibility(View.VISIBLE);
                tagName.setSelected(true);
            } else {
                checkMark.setVisibility(View.GONE);
                tagName.setSelected(false);
            }
        }
    }

    /**
     * Grid cell binding for the India app: the mark follows tagType instead of the tag name, and
     * each cell gets a gradient background, a name and an image.
     */
    private class IndiaTagAdapter extends TagAdapter {
        /**
         * Converted from dp once per adapter and used as the corner radius of every gradient.
         */
        private float radius = DisplayUtils.dpToPx(8);

        @Override
        protected void convert(BaseViewHolder helper, TopicBean item) {
            bindItem(helper, item);
        }

        public IndiaTagAdapter(int layoutResId, List<TopicBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void bindItem(BaseViewHolder helper, TopicBean item) {
            ImageView checkMark = (ImageView) helper.getView(R.id.iv_tag_select);
            // With no tagType on roomAo no cell is marked; otherwise only cells whose tagType
            // matches show the mark. The name's selected state is not touched here.
            if (roomAo.tagType != null) {
                if (item.tagType == roomAo.tagType) {
                    checkMark.setVisibility(View.VISIBLE);
                } else {
                    checkMark.setVisibility(View.GONE);
                }
            } else {
                checkMark.setVisibility(View.GONE);
            }

            // The gradient runs from tagColorStart at the top left to tagColorEnd at the bottom
            // right, e.g. "#FF8800". A colour that Color.parseColor refuses keeps the row's own
            // background.
            try {
                int iconBgColorStart = Color.parseColor(item.tagColorStart);
                int iconBgColorEnd = Color.parseColor(item.tagColorEnd);
                RelativeLayout clContainer = (RelativeLayout) helper.getView(R.id.rl_bg);
                int[] colors = new int[]{iconBgColorStart, iconBgColorEnd};
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
                gradientDrawable.setCornerRadius(radius);
                clContainer.setBackground(gradientDrawable);
            } catch (IllegalArgumentException | NullPointerException e) {
                e.printStackTrace();
            }

            // The name and image are set after the background whether or not the colours parsed;
            // ImageLoadUtils loads tagUrl with a placeholder.
            helper.setText(R.id.tv_name, item.tag);
            ImageView tagImage = (ImageView) helper.getView(R.id.iv);
            ImageLoadUtils.loadImageWithPlaceholder(tagImage, item.tagUrl);
        }
    }
}
