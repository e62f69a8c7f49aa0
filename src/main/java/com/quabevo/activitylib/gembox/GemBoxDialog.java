/*
 * Shows a bottom-sheet dialog with a room's three treasure-box levels, the reward goods of the
 * selected level and its energy progress. The constructor inflates the layout, binds views and
 * registers listeners in afterInject, then loadData requests the room's level list. afterInject
 * must run first because the response callback writes into those views. The first response entry's
 * curBoxLevel picks which level is shown, and that level's energy is posted on the default
 * EventBus. Tapping one of the three box images re-renders that index from the stored boxList, and
 * the help button opens the rules page.
 */
package com.quabevo.activitylib.gembox;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quabevo.activitylib.R;
import com.quabevo.activitylib.net.ActivityRequests;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.dordeno.vivashow.library.commonutils.DensityUtils;
import com.telritix.quabevo.common.JsonUtils;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.util.DisplayUtils;
import com.telritix.quabevo.message.pojo.BoxLevleMessage;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GemBoxDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    private String roomId;

    private ImageView goodsIcon;
    private TextView coinsText,tv_num;
    private TextView sendGiftText;
    private GemBoxProgress progressBar;

    private ImageView currentBoxImage;
    private ImageView box1Background, box2Background, box3Background;
    private ImageView box1Image, box2Image, box3Image;
    private TextView level1Text, level2Text, level3Text;
    private TextView currentProgressText;
    private ImageView moreButton;

    private RecyclerView recyclerView;
    private GoodsAdapter goodsAdapter;
    private GridLayoutManager layoutManager;

    /**
     * Level list from the last successful response, indexed by level. It stays null until that
     * response arrives.
     */
    private List<GemBoxBean> boxList;
    /**
     * Room's current level, copied from the first list entry. showBoxLevel compares it with the
     * shown level to pick the opened or locked text.
     */
    private int curBoxLevel;

    public GemBoxDialog(Context context, String roomId) {
        super(context, R.style.bottom_dialog);
        mContext = context;
        this.roomId = roomId;
        init();
    }

    /**
     * Views are bound before loadData starts the request, so the asynchronous callback finds them
     * non-null.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(getLayoutId(), null);
        setContentView(contentView);
        Window window = getWindow();
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Dims what is behind the dialog to half strength, and pins a full-width, content-high
        // window to the bottom edge.
        attributes.dimAmount = 0.5f;
        DisplayUtils.getScreenHeight(mContext);
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        window.setGravity(Gravity.BOTTOM);
        afterInject(contentView);
        loadData();
    }

    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        // The room id is the only request parameter.
        params.put("roomId", roomId);
        ActivityRequests.queryRoomBoxLevel(params, new RetrofitCallback<List<GemBoxBean>>() {
            @Override
            public void onSuccess(List<GemBoxBean> beanList) {
                boxList = beanList;
                // A null or empty list leaves the views at their layout defaults and posts no
                // event.
                if (beanList != null && beanList.size() > 0) {
                    GemBoxBean boxBean = beanList.get(0);
                    curBoxLevel = boxBean.curBoxLevel;
                    // curBoxLevel is used as a list index, so level n sits at index n, capped at
                    // the last box.
                    int shownLevel = Math.min(curBoxLevel, beanList.size() - 1);
                    showBoxLevel(beanList, shownLevel);
                    // Uses the capped index, so the posted energy values belong to the level on
                    // screen while curBoxLevel is posted uncapped: with three entries and
                    // curBoxLevel 5, entry 2 is shown and 5 is posted.
                    GemBoxBean beanCur = beanList.get(shownLevel);
                    //update activity box info in room
                    BoxLevleMessage boxLevleMessage = new BoxLevleMessage();
                    boxLevleMessage.boxLevel = beanCur.boxLevel;
                    boxLevleMessage.boxLevelEnergy = beanCur.boxLevelEnergy;
                    boxLevleMessage.curEnergy = beanCur.curEnergy;
                    boxLevleMessage.curBoxLevel = curBoxLevel;
                    boxLevleMessage.roomId = roomId;
                    org.greenrobot.eventbus.EventBus.getDefault().post(boxLevleMessage);
                }
            }

            @Override
            public void onException(Throwable throwable) {
                // Failures are passed to the base callback only, and nothing in the dialog
                // changes.
                super.onException(throwable);
            }
        });
    }

    /**
     * Renders one level from beanList, where level must be a valid index into that list. Indexes
     * 0, 1 and 2 highlight the matching box and label. Every index sets the status text, progress
     * and goods.
     */
    private void showBoxLevel(List<GemBoxBean> beanList, int level) {
        if (beanList != null && beanList.size() > 0) {
            GemBoxBean boxBean = beanList.get(level);
            String content = boxBean.content;
            if (level == 0) {
                currentBoxImage.setImageResource(R.drawable.gem_box_lv1);
                box1Background.setVisibility(View.VISIBLE);
                box2Background.setVisibility(View.GONE);
                box3Background.setVisibility(View.GONE);
                level1Text.setVisibility(View.VISIBLE);
                level2Text.setVisibility(View.INVISIBLE);
                level3Text.setVisibility(View.INVISIBLE);
            } else if (level == 1) {
                currentBoxImage.setImageResource(R.drawable.gem_box_2);
                box1Background.setVisibility(View.GONE);
                box2Background.setVisibility(View.VISIBLE);
                box3Background.setVisibility(View.GONE);
                level1Text.setVisibility(View.INVISIBLE);
                level2Text.setVisibility(View.VISIBLE);
                level3Text.setVisibility(View.INVISIBLE);
            } else if (level == 2) {
                currentBoxImage.setImageResource(R.drawable.gem_box_lv3);
                box1Background.setVisibility(View.GONE);
                box2Background.setVisibility(View.GONE);
                box3Background.setVisibility(View.VISIBLE);
                level1Text.setVisibility(View.INVISIBLE);
                level2Text.setVisibility(View.INVISIBLE);
                level3Text.setVisibility(View.VISIBLE);
            }
            // A level below the room's current one is shown as opened. For example, curBoxLevel 2
            // marks levels 0 and 1 as opened and level 2 as still needing gifts.
            if (curBoxLevel > level) {
                sendGiftText.setText(getContext().getString(R.string.str_the_treasure_box_has_been_opened));
            } else {
                sendGiftText.setText(getContext().getString(R.string.str_send_gifts_to_open_the_treasure_box));
            }
            // The float cast keeps the ratio from truncating to 0: curEnergy 30 with
            // boxLevelEnergy 120 gives 0.25 and the text 30/120.
            progressBar.setProgress((float) boxBean.curEnergy / boxBean.boxLevelEnergy);
            currentProgressText.setText(boxBean.curEnergy + "/" + boxBean.boxLevelEnergy);
            // content holds a JSON array of goods. The first item fills the header slot and the
            // rest fill the grid.
            List<GoodsBean> beans = JsonUtils.fromJsonArray(content, GoodsBean.class);
            // If content yields no goods, the header and grid keep what the previously shown level
            // put there.
            if (beans != null && !beans.isEmpty()) {
                // remove(0) takes the header item out of the list, so the adapter receives only
                // the remaining goods.
                GoodsBean bean = beans.remove(0);
                coinsText.setText(bean.goodsValue);
                ImageLoadUtils.loadThumbnail(goodsIcon, bean.goodsUrl);
                try {
                    // The count badge shows only above 1, so goodsNum 3 shows x3. A non-numeric
                    // count throws before either setter runs and leaves the badge as it was.
                    tv_num.setVisibility(Integer.parseInt(bean.goodsNum) > 1 ? View.VISIBLE : View.GONE);
                    tv_num.setText("x" + bean.goodsNum);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                goodsAdapter.setNewData(beans);
            }
        }
    }

    protected int getLayoutId() {
        return R.layout.activity_gem_box;
    }

    /**
     * Binds every view by id and wires clicks. It then builds a two-column grid with scrolling
     * turned off in both directions and an empty adapter, which showBoxLevel fills later.
     */
    protected void afterInject(View rootView) {
        goodsIcon = rootView.findViewById(R.id.iv_money);
        coinsText = rootView.findViewById(R.id.tv_coins);
        tv_num = rootView.findViewById(R.id.gem_box_num);

        sendGiftText = rootView.findViewById(R.id.tv_send_gift);
        progressBar = rootView.findViewById(R.id.tv_send_gift_bar);

        currentBoxImage = rootView.findViewById(R.id.iv_current_box);

        box1Background = rootView.findViewById(R.id.iv_box_1_bg);
        box2Background = rootView.findViewById(R.id.iv_box_2_bg);
        box3Background = rootView.findViewById(R.id.iv_box_3_bg);
        box1Image = rootView.findViewById(R.id.iv_box_1);
        box2Image = rootView.findViewById(R.id.iv_box_2);
        box3Image = rootView.findViewById(R.id.iv_box_3);
        level1Text = rootView.findViewById(R.id.gem_box_level1);
        level2Text = rootView.findViewById(R.id.gem_box_level2);
        level3Text = rootView.findViewById(R.id.gem_box_level3);

        currentProgressText = rootView.findViewById(R.id.gem_box_cur);

        moreButton = rootView.findViewById(R.id.iv_more);
        recyclerView = rootView.findViewById(R.id.recyclerView_pop_action);
        initListener();

        layoutManager = new GridLayoutManager(getContext(), 2) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        // itemDecoration is a field initializer, so it is already set when the constructor reaches
        // this call.
        recyclerView.addItemDecoration(itemDecoration);
        goodsAdapter = new GoodsAdapter(null);
        recyclerView.setAdapter(goodsAdapter);

    }

    private void initListener() {
        box1Image.setOnClickListener(this);
        box2Image.setOnClickListener(this);
        box3Image.setOnClickListener(this);
        currentBoxImage.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickUtils reports as a fast repeat are dropped.
        if(ClickUtils.isFastDoubleClick()){
            return;
        }

        // Each box image re-renders from the stored boxList by a fixed index. Before data arrives
        // boxList is null, and showBoxLevel then does nothing.
        if(v.equals(box1Image)) {
            showBoxLevel(boxList, 0);
        } else if (v.equals(box2Image)) {
            showBoxLevel(boxList, 1);
        } else if (v.equals(box3Image)) {
            showBoxLevel(boxList, 2);
        } else if (v.equals(moreButton)) {
            // Opens the help page from AppConfig through the room service, titled with the rules
            // string.
            ServiceLocator.getService(RoomService.class).openUrl(getContext(), AppConfig.luckyBoxHelpUrl, getContext().getString(R.string.str_rules));
        }
    }

    /**
     * Adds 9dp of space to the right of and below every grid cell.
     */
    RecyclerView.ItemDecoration itemDecoration=new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = DensityUtils.dp2px(getContext(), 9.0f);
            outRect.bottom = DensityUtils.dp2px(getContext(), 9.0f);
        }
    };

    /**
     * Grid adapter over the goods after the first. setNewData replaces its whole list at once.
     */
    public class GoodsAdapter extends RecyclerView.Adapter<GoodsViewHolder> {
        private List<GoodsBean> mData;

        GoodsAdapter(List<GoodsBean> data) {
            this.mData = data;
        }

        /**
         * Swaps the list reference and redraws every item, with no diffing.
         */
        public void setNewData(List<GoodsBean> data) {
            mData = data;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public GoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View view = inflater.inflate(R.layout.activity_gem_box_item, null);
            GoodsViewHolder viewHold = new GoodsViewHolder(view);
            return viewHold;
        }

        @Override
        public void onBindViewHolder(@NonNull GoodsViewHolder holder, int position) {
            holder.bindGoods(mData.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list, as given at construction, counts as empty.
            return mData == null ? 0 : mData.size();
        }

    }

    /**
     * Binds one goods cell with the same badge rule as the header slot in showBoxLevel, including
     * leaving the badge unchanged on a non-numeric count.
     */
    public static class GoodsViewHolder extends RecyclerView.ViewHolder {
        ImageView goodsIcon;
        TextView tv_coins,tv_num;

        GoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            goodsIcon = itemView.findViewById(R.id.iv_money);
            tv_coins = itemView.findViewById(R.id.tv_coins);
            tv_num = itemView.findViewById(R.id.gem_box_num);
        }

        public void bindGoods(GoodsBean goodsBean) {
            ImageLoadUtils.loadThumbnail(goodsIcon, goodsBean.goodsUrl);
            tv_coins.setText(goodsBean.goodsValue);
            try {
                tv_num.setVisibility(Integer.parseInt(goodsBean.goodsNum) > 1 ? View.VISIBLE : View.GONE);
                tv_num.setText("x"+goodsBean.goodsNum);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
