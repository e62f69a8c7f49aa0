/*
 * Bottom popup where the user picks topics for the current room. On construction it shows a
 * spinning loader, fetches the topic groups and turns each group into one pager page holding a
 * two-column grid. Taps on grid items toggle one pending selection shared across all pages, capped
 * together with the room's stored topics at 100. The confirm button works only while that
 * selection is non-empty. Confirm joins the picked ids into a comma string, submits them as
 * operType 1 and reports each pick to Analytics, while showing and dismissing dim and restore the
 * host Activity window.
 */
package com.telritix.quabevo.room.room.topic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dynamicload.framework.context.AppContextHolder;
import com.google.android.material.tabs.TabLayout;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.message.pojo.TopicDetailData;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.mine.decoration.GridCompactDecoration;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.data.TopicBean;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @desc: 话题选择弹窗
 */
public class TopicChoosePopup extends PopupWindow implements View.OnClickListener {
    public static final String TAG = "a";
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private RelativeLayout loadingLayout;
    private ImageView iv_loading;
    private ImageView closeView;
    private TextView confirmView;
    private Context mContext;
    private TopicPagerAdapter pagerAdapter;
    /**
     * Pending picks from every page: the grid listeners add and remove entries, and confirm reads
     * them for the id string, the warning toast and the analytics events.
     */
    private List<TopicDetailData> selectedTopics = new ArrayList<>();


    public TopicChoosePopup(Context context) {
        super(context);
        this.mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.topic_choose_layout, null);
        setContentView(view);

        // Measures the content with zero (unspecified) specs, before the popup is sized as full
        // width and wrap-content height.
        view.measure(0, 0);
        setOutsideTouchable(false);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // An empty ColorDrawable gives the popup a transparent background.
        setBackgroundDrawable(new ColorDrawable());
        setAnimationStyle(R.style.quabevo_bottom_ver_pop);
        loadingLayout = view.findViewById(R.id.topic_loading_layout);
        iv_loading = view.findViewById(R.id.topic_ivLoading);
        closeView = view.findViewById(R.id.tv_topic_close);
        confirmView = view.findViewById(R.id.tv_topic_confirm);
        viewPager = view.findViewById(R.id.vp_topic);

        tabLayout = view.findViewById(R.id.tl_topic);
        // The newly selected tab title is redrawn in bold and the tab being left in normal weight;
        // reselecting changes nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabTextView(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTabTextView(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        tabLayout.setupWithViewPager(viewPager);

        pagerAdapter = new TopicPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        //默认点击无可点击
        initListener();
        startLoadingAnimation();
        // Runs after initListener because setOnClickListener makes a view clickable; with the
        // empty list this then leaves confirm faded to 0.4 and unclickable until a topic is
        // picked.
        updateConfirmState(new ArrayList<>());

        // The request is sent from the constructor, so loading starts as soon as the popup is
        // created, even before it is shown.
        queryTopic();
    }

    private void queryTopic() {
        // The room id comes from the current room data and tag level 2 is requested; the result is
        // a list of topic groups.
        TopicApi.getTopicList(RoomManager.getInstance().getRoomData().getRoomBean().roomId, 2, new RetrofitCallback<List<TopicBean>>() {
            @Override
            public void onSuccess(List<TopicBean> data) {
                // A null list leaves the pager empty; otherwise one page per group is built and
                // handed to the adapter together with the groups.
                if (data != null) {
                    pagerAdapter.updateTopicInfo(data, buildContentViews(data));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                iv_loading.clearAnimation();
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

    private List<View> buildContentViews(List<TopicBean> data) {
        List<View> viewList = new ArrayList<>();
        for (TopicBean bean : data) {
            viewList.add(createTopicPage(bean.topics));
        }
        return viewList;
    }

    /**
     * 开启旋转动画
     */
    private void startLoadingAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        // One full turn (0 to 359 degrees) around the image centre every 1500 ms, repeated at
        // constant speed until clearAnimation in queryTopic's onFinish.
        RotateAnimation animation = new RotateAnimation(0, 359,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setStartOffset(0);
        animation.setDuration(1500);
        animationSet.setInterpolator(new LinearInterpolator());
        animationSet.addAnimation(animation);
        iv_loading.startAnimation(animationSet);
    }


    private void updateTabTextView(TabLayout.Tab tab, boolean isSelected) {
        if (tab != null && tab.getText() != null) {
            // The trimmed title is wrapped in a span over its whole length, so the weight applies
            // to every character; tabs without text are left alone.
            String tag = tab.getText().toString().trim();
            SpannableString spannableString = new SpannableString(tag);
            if (isSelected) {
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                spannableString.setSpan(boldSpan, 0, tag.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                StyleSpan boldSpan = new StyleSpan(Typeface.NORMAL);
                spannableString.setSpan(boldSpan, 0, tag.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            tab.setText(spannableString);
        }
    }

    private void initListener() {
        confirmView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }


    /**
     * Builds one page: a two-column grid whose adapter shares the group's topic list, so toggling
     * isSelected on an item changes what the adapter draws.
     */
    private View createTopicPage(List<TopicDetailData> data) {
        View topicView = LayoutInflater.from(mContext).inflate(R.layout.topic_choose_fm, null);
        RecyclerView recyclerView = topicView.findViewById(R.id.rv_topic);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.addItemDecoration(new GridCompactDecoration(mContext));

        TopicDetailAdapter adapter = new TopicDetailAdapter(mContext, data);
        recyclerView.setAdapter(adapter);
        adapter.setOnTopicSelectListener(new TopicDetailAdapter.OnTopicSelectListener() {
            @Override
            public void onTopicSelected(TopicDetailData data) {

                // Only selecting is limited: if the room's stored topics plus the pending picks
                // already reach 100, a toast is shown and nothing toggles. For example, 97 stored
                // and 3 pending gives 100 and blocks a fourth pick. Deselecting is always allowed.
                if (!data.isSelected) {
                    if (RoomManager.getInstance().getRoomData().topicDetails.size()
                            + selectedTopics.size()>= 100) {
                        Toast.makeText(mContext, mContext.getString(R.string.str_topic_limited), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                data.isSelected = !data.isSelected;
                if(data.isSelected){
                    // The contains checks keep the shared list free of duplicates and skip
                    // removing an entry that is absent.
                    if(!selectedTopics.contains(data)){
                        selectedTopics.add(data);
                    }
                }else{
                    if(selectedTopics.contains(data)){
                        selectedTopics.remove(data);
                    }
                }

                // Rebinds the whole page so the check icon follows the new flag, then refreshes
                // the confirm button from the shared pending list.
                adapter.notifyDataSetChanged();
                updateConfirmState(selectedTopics);
            }
        });
        return topicView;
    }

    private void updateConfirmState(List<TopicDetailData> selectedTopics) {
        // Confirm is opaque and clickable only with at least one pick; an empty list fades it to
        // 0.4 and disables clicks.
        confirmView.setAlpha(selectedTopics.size() > 0 ? 1f : 0.4f);
        confirmView.setClickable(selectedTopics.size() > 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_topic_confirm) {
            submitSelectedTopics();
        } else if (id == R.id.tv_topic_close) {
            dismiss();
        }
    }

    private void submitSelectedTopics() {
        // Each id is followed by a comma and the last character is then cut off, e.g. ids 12 and
        // 40 build "12,40," and send "12,40".
        StringBuilder stringBuilder = new StringBuilder();
        for (TopicDetailData data : selectedTopics) {
            stringBuilder.append(data.topicId);
            stringBuilder.append(",");
        }
        // operType 1 is one of the two types for which TopicApi includes topicId in the request.
        TopicApi.updateSelectedTopic(1, stringBuilder.toString().
                substring(0, stringBuilder.toString().length() - 1),
                new RetrofitCallback<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                // On success the popup closes before the count check. If the returned number is
                // below the number of picks, a toast shows that number and the difference; e.g. 5
                // picks and a reply of 3 show 3 and 2.
                dismiss();
                if (data != null && selectedTopics.size() > data) {
                    String hints = mContext.getString(R.string.str_topic_selected, data, selectedTopics.size() - data);
                    Toast.makeText(mContext, hints, Toast.LENGTH_SHORT).show();
                }
                reportSelectedTopics();
            }

            @Override
            public void onError(int code, String msg) {
                // On failure the popup stays open and the server message is shown as a toast, with
                // the picks kept for another submit.
                super.onError(code, msg);
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 上报选中的话题
     */
    private void reportSelectedTopics() {
        // Sends one Analytics key-value event per pending pick, with the topic text as content; it
        // runs only after a successful submit.
        for (TopicDetailData topicDetailData : selectedTopics) {
            HashMap<String, String> params = new HashMap<>();
            params.put("content", topicDetailData.topic);
            Analytics.getInstance().onKVEvent(AppContextHolder.getContext(),
                    "Quabevo_room_choosetopic_success", params);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The context is cast to Activity, so the popup must be built with one. While that
        // Activity is not finishing, its window alpha is set to 0.5 to dim it behind the popup.
        if (mContext != null && !((Activity) mContext).isFinishing()) {
            Window window = ((Activity) mContext).getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.alpha = 0.5f;
            window.setAttributes(params);
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        // Restores full window alpha before dismissing, undoing the dimming from showAtLocation;
        // both the close button and a successful submit come through here.
        if (mContext != null && !((Activity) mContext).isFinishing()) {
            Window window = ((Activity) mContext).getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.alpha = 1.0f;
            window.setAttributes(params);
        }
        super.dismiss();
    }
}
