/*
 * Shows a bottom-sheet dialog for a room's gem box tiers: on construction it inflates the layout,
 * pins the window to the bottom at full width, binds views and requests the box list for the room
 * id. When the list arrives it is stored in boxList, the tier indexed by the first item's
 * curBoxLevel is rendered by showBoxLevel, and a BoxLevleMessage describing that tier is posted on
 * EventBus2. Tapping one of the three box images re-renders that tier from the stored list, and
 * the rules button opens a rule page through RoomService. Each tier's reward JSON is split so the
 * first reward fills the header and the rest fill a two-column grid.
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

import api.RoomApi;

import com.quabevo.activitylib.R;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.dordeno.vivashow.library.commonutils.DimenUtils;
import com.telritix.quabevo.common.AppConfig;
import com.telritix.quabevo.message.pojo.BoxLevleMessage;
import com.telritix.service.room.RoomService;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.HashMap;
import java.util.List;

import bus.EventBus2;
import util.DensityUtils;
import util.ImageLoader;
import json.JsonUtils;
import service.ServiceLocator;

/**
 * The dialog itself is the click listener for the box images, the current box image and the rules
 * button, and onClick tells them apart by reference.
 */
public class GemBoxPopView extends Dialog implements View.OnClickListener {

    /**
     * Null until the request in loadData succeeds; onClick passes it straight to showBoxLevel,
     * which changes nothing while it is null or empty.
     */
    public List<GemBoxBean> boxList;
    public GridLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public GemBoxAdapter adapter;
    /**
     * Taken from the first list item's curBoxLevel; showBoxLevel compares it with the tier index
     * to decide whether that tier reads as opened.
     */
    public int currentBoxLevel;
    public String roomId;

    public Context context;

    public ImageView moneyIcon;//礼物
    public TextView coinsText;//价值
    public TextView gemBoxNum;//数量
    public TextView tvSendGift;//开启状态提示
    public GemBoxProgress progressBar;//进度
    public ImageView currentBoxImage;//当前哪个宝盒图
    public ImageView box1Image;//宝盒1
    public ImageView box2Image;//宝盒2
    public ImageView box3Image;//宝盒3
    public ImageView box1Bg;//宝盒1背景图
    public ImageView box2Bg;//宝盒2背景图
    public ImageView box3Bg;//宝盒3背景图
    public TextView gemBoxLevel1;//宝盒1等级
    public TextView gemBoxLevel2;//宝盒2等级
    public TextView gemBoxLevel3;//宝盒3等级
    public TextView curEnergyText;
    public ImageView moreButton;//规则按钮

    /**
     * All setup, including the network request, runs inside the constructor, so loading starts as
     * soon as the dialog is created, whether or not it is ever shown.
     */
    public GemBoxPopView(Context context, String roomId) {
        super(context, R.style.bottom_dialog);
        this.context = context;
        this.roomId = roomId;
        initDialog();
    }

    /**
     * Called from initDialog during construction, so an override in a subclass runs before that
     * subclass's own fields are initialized.
     */
    public int getLayoutId() {
        return R.layout.activity_gem_box;
    }

    /**
     * Must run before any showBoxLevel call, since that method writes to every view bound here and
     * to adapter.
     */
    public void bindViews(View contentView) {
        moneyIcon = contentView.findViewById(R.id.iv_money);//礼物
        coinsText = contentView.findViewById(R.id.tv_coins);
        gemBoxNum = contentView.findViewById(R.id.gem_box_num);
        tvSendGift = contentView.findViewById(R.id.tv_send_gift);
        progressBar = contentView.findViewById(R.id.tv_send_gift_bar);
        currentBoxImage = contentView.findViewById(R.id.iv_current_box);
        box1Bg = contentView.findViewById(R.id.iv_box_1_bg);
        box2Bg = contentView.findViewById(R.id.iv_box_2_bg);
        box3Bg = contentView.findViewById(R.id.iv_box_3_bg);
        box1Image = contentView.findViewById(R.id.iv_box_1);
        box2Image = contentView.findViewById(R.id.iv_box_2);
        box3Image = contentView.findViewById(R.id.iv_box_3);

        gemBoxLevel1 = contentView.findViewById(R.id.gem_box_level1);

        gemBoxLevel2 = contentView.findViewById(R.id.gem_box_level2);
        gemBoxLevel3 = contentView.findViewById(R.id.gem_box_level3);
        curEnergyText = contentView.findViewById(R.id.gem_box_cur);

        moreButton = contentView.findViewById(R.id.iv_more);
        recyclerView = contentView.findViewById(R.id.recyclerView_pop_action);
        setClickListeners();
        // Two columns with scrolling switched off in both directions, so the reward grid does not
        // scroll on its own inside the dialog.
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
        recyclerView.addItemDecoration(itemDecoration);
        // Starts with no data; getItemCount treats the null list as zero items until setNewData
        // supplies the rewards.
        adapter = new GemBoxAdapter(null);
        recyclerView.setAdapter(adapter);
    }

    public final void initDialog() {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(getLayoutId(), null);
        // The content view is set before the window attributes are read and changed below.
        setContentView(view);
        Window window = getWindow();
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams wmLayoutParams = window.getAttributes();

        //设置蒙版透明度
        wmLayoutParams.dimAmount = 0.5f;
        //设置宽度
        DensityUtils.adjust(context);
        // Full width with wrapped height, together with bottom gravity, places the dialog along
        // the bottom edge of the screen.
        wmLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(wmLayoutParams);
        window.setGravity(Gravity.BOTTOM);
        // Views and the adapter are bound before loadData, so the asynchronous callback finds them
        // ready.
        bindViews(view);
        loadData();
    }

    public final void setClickListeners() {
        box1Image.setOnClickListener(this);
        box2Image.setOnClickListener(this);
        box3Image.setOnClickListener(this);
        currentBoxImage.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    public final void loadData() {
        // 向roomservice发起http请求，获取最新的宝盒等级和能量
        HashMap<String, Object> params = new HashMap<>();
        params.put("roomId", roomId);
        // Only the success path updates the dialog; onException defers to the base callback,
        // leaving the views as inflated and boxList null.
        RoomApi.getGemBoxList(params, new RetrofitCallback<List<GemBoxBean>>() {
            @Override
            public void onSuccess(List<GemBoxBean> gemBoxBeans) {
                boxList = gemBoxBeans;
                // A null or empty response still replaces boxList, but nothing is rendered and no
                // message is posted.
                if (gemBoxBeans != null && gemBoxBeans.size() > 0) {
                    GemBoxBean gemBoxBean = gemBoxBeans.get(0);
                    // 设置当前宝盒等级
                    currentBoxLevel = gemBoxBean.curBoxLevel;
                    // The first item's curBoxLevel is used as an index into this list, capped at
                    // the last box. For example, a level of 1 reads the second box, and a level
                    // equal to size reads the last box.
                    int shownLevel = Math.min(currentBoxLevel, gemBoxBeans.size() - 1);
                    // 当前宝盒的等级弹窗展示
                    showBoxLevel(gemBoxBeans, shownLevel);
                    // The message mixes the shown tier's boxLevel and energies with
                    // currentBoxLevel from the first item, so listeners get both the tier on
                    // display and the room's current level.
                    GemBoxBean gemBox = gemBoxBeans.get(shownLevel);

                    // 发送宝盒等级消息
                    BoxLevleMessage m = new BoxLevleMessage();
                    m.boxLevel = gemBox.boxLevel;
                    m.boxLevelEnergy = gemBox.boxLevelEnergy;
                    m.curEnergy = gemBox.curEnergy;
                    m.curBoxLevel = currentBoxLevel;
                    m.roomId = roomId;
                    EventBus2.getDefault().post(m);
                }
            }

            @Override
            public void onException(Throwable throwable) {
                super.onException(throwable);
            }
        });
    }

    /**
     * Renders tier i of the list: index 0, 1 or 2 picks the large box image and highlights the
     * matching background and level label, while any other index skips that part but still updates
     * status text, energy and rewards. With currentBoxLevel 2, tiers 0 and 1 read as opened and
     * tier 2 asks for gifts.
     */
    public final void showBoxLevel(List<GemBoxBean> gemBoxBeans, int i) {
        if (gemBoxBeans != null && gemBoxBeans.size() > 0) {
            GemBoxBean gemBoxBean = gemBoxBeans.get(i);
            String content = gemBoxBean.content;
            if (i == 0) {
                currentBoxImage.setImageResource(R.drawable.gem_box_lv1);
                box1Bg.setVisibility(View.VISIBLE);
                box2Bg.setVisibility(View.GONE);
                box3Bg.setVisibility(View.GONE);
                gemBoxLevel1.setVisibility(View.VISIBLE);
                gemBoxLevel2.setVisibility(View.INVISIBLE);
                gemBoxLevel3.setVisibility(View.INVISIBLE);
            }else if (i == 1) {
                currentBoxImage.setImageResource(R.drawable.gem_box_2);
                box1Bg.setVisibility(View.GONE);
                box2Bg.setVisibility(View.VISIBLE);
                box3Bg.setVisibility(View.GONE);
                gemBoxLevel1.setVisibility(View.INVISIBLE);
                gemBoxLevel2.setVisibility(View.VISIBLE);
                gemBoxLevel3.setVisibility(View.INVISIBLE);
            } else if (i == 2) {
                currentBoxImage.setImageResource(R.drawable.gem_box_lv3);
                box1Bg.setVisibility(View.GONE);
                box2Bg.setVisibility(View.GONE);
                box3Bg.setVisibility(View.VISIBLE);
                gemBoxLevel1.setVisibility(View.INVISIBLE);
                gemBoxLevel2.setVisibility(View.INVISIBLE);
                gemBoxLevel3.setVisibility(View.VISIBLE);
            }
            //设置当前宝盒是否已开启
            if (currentBoxLevel > i) {
                //该等级能量条已被充满,宝盒已开启
                tvSendGift.setText(getContext().getString(R.string.str_the_treasure_box_has_been_opened));
            } else {
                //可送礼获取该等级能量
                tvSendGift.setText(getContext().getString(R.string.str_send_gifts_to_open_the_treasure_box));
            }
            //设置当前能量/总能量
            progressBar.setProgress(((float) gemBoxBean.curEnergy) / gemBoxBean.boxLevelEnergy);
            // With curEnergy 30 and boxLevelEnergy 120, the bar above is set to 0.25 and this text
            // reads 30/120.
            curEnergyText.setText(gemBoxBean.curEnergy+"/"+gemBoxBean.boxLevelEnergy);
            // 解析gemBoxBean的content字段为GoodsBean列表，第一个单独展示，其余用adapter展示
            List<GoodsBean> goodsBeans = JsonUtils.parseList(content, GoodsBean.class);
            // Only a non-null parse result is used; the first reward is removed from the parsed
            // list, so the adapter later receives the remaining rewards only.
            if (goodsBeans != null) {
                GoodsBean first = goodsBeans.remove(0);
                coinsText.setText(first.goodsValue);
                ImageLoader.display(moneyIcon, first.goodsUrl);
                try {
                    // A count of 3 shows the badge as x3; 1 or less hides it although the text is
                    // still set; a non-numeric count throws here, is caught, and leaves the badge
                    // as the previous tier left it.
                    int num = Integer.parseInt(first.goodsNum);
                    gemBoxNum.setVisibility(num > 1 ? View.VISIBLE : View.GONE);
                    gemBoxNum.setText("x" + first.goodsNum);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Replaces the grid data with the rewards after the first one and redraws every
                // cell.
                adapter.setNewData(goodsBeans);
            }
        }
    }
    @Override
    public void onClick(View v) {
        // Rapid repeat taps, as judged by ClickUtils, are dropped before any branch runs.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Each box image maps to a fixed tier index, and the data comes from boxList as last
        // loaded, so a tap before loading finishes changes nothing.
        if (v.equals(box1Image)) {
            showBoxLevel(boxList, 0);
        } else if (v.equals(box2Image)) {
            showBoxLevel(boxList, 1);
        }else if(v.equals(box3Image)){
            showBoxLevel(boxList,2);
        } else if (v.equals(moreButton)) {
            // Opens the rules page with the id from AppConfig.getUserId() and the localized rules
            // title.
            ServiceLocator.get(RoomService.class).openRulePage(getContext(), AppConfig.getUserId(), getContext().getString(R.string.str_rules));
        }
    }
    /**
     * Declared as an inner class so it can use the dialog's context to inflate item views.
     */
    public class GemBoxAdapter extends RecyclerView.Adapter<GemBoxGoodsHolder> {

        public List<GoodsBean> goods;

        /**
         * Holds the given list reference rather than a copy; setNewData swaps that reference.
         */
        public GemBoxAdapter(List<GoodsBean> data) {
            this.goods = data;
        }

        @Override
        public void onBindViewHolder(@NonNull GemBoxGoodsHolder holder, int position) {
            holder.bindGoods(goods.get(position));
        }

        @NonNull
        @Override
        public GemBoxGoodsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with no parent, so the inflater does not apply the layout parameters from
            // the item root's XML.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_gem_box_item, null);
            return new GemBoxGoodsHolder(view);
        }

        public void setNewData(List<GoodsBean> goodsBeans) {
            this.goods = goodsBeans;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return goods == null ? 0 : goods.size();
        }
    }

    /**
     * Caches the icon, value and count views of one reward cell, found by the same ids as the
     * header reward views in the dialog layout.
     */
    public static class GemBoxGoodsHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView valueText;
        public TextView countText;

        public GemBoxGoodsHolder(@NonNull View view) {
            super(view);
            icon = view.findViewById(R.id.iv_money);
            valueText = view.findViewById(R.id.tv_coins);
            countText = view.findViewById(R.id.gem_box_num);
        }

        /**
         * Follows the same count badge rule as the header reward: shown as x followed by the count
         * only when the parsed count is above 1.
         */
        public void bindGoods(GoodsBean goodsBean) {
            ImageLoader.display(icon, goodsBean.goodsUrl);
            valueText.setText(goodsBean.goodsValue);
            try {
                int num = Integer.parseInt(goodsBean.goodsNum);
                countText.setVisibility(num > 1 ? View.VISIBLE : View.GONE);
                countText.setText("x" + goodsBean.goodsNum);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Adds 9dp of space to the right of and below every cell, including cells in the last column
     * and row.
     */
    public RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.right = DimenUtils.dp2px(getContext(), 9.0f);
            outRect.bottom = DimenUtils.dp2px(getContext(), 9.0f);
        }
    };
}
