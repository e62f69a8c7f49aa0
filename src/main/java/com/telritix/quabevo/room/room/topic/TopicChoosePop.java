/*
 * Shows a bottom popup where the user picks room topics from tabbed pages and submits them.
 * Construction inflates the layout, wires the tabs to the pager and starts a spinner while
 * loadTopics fetches the topic groups; the reply turns each group into a two-column grid page.
 * Taps on any page add to or remove from the one shared selectedTopics list, which drives the
 * confirm button's state. Confirm sends the joined ids, then dismisses, reports how many were
 * taken and logs each choice. Showing dims the host window and dismissing restores it, so the
 * context must be an Activity.
 */
package com.telritix.quabevo.room.room.topic;

import app.AppContextHolder;
import decoration.TopicItemDecoration;
import tracking.Analytics;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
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

import com.google.android.material.tabs.TabLayout;
import com.telritix.quabevo.message.pojo.TopicDetailData;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.data.TopicBean;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicChoosePop extends PopupWindow implements View.OnClickListener {

    public static final String TAG = TopicChoosePop.class.getSimpleName();

    public TabLayout tabLayout;
    public ViewPager viewPager;

    public TopicPagerAdapter pagerAdapter;
    public RelativeLayout loadingLayout;
    public ImageView loadingImage;
    public TextView confirmView;
    public ImageView closeView;

    public Context context;

    /**
     * Holds selections from every page at once, so the limit check, the confirm state and the
     * submitted ids all count across tabs.
     */
    public List<TopicDetailData> selectedTopics = new ArrayList<>();

    public TopicChoosePop(Context haContext) {
        super(haContext);
        context = haContext;
        initView(context);
    }

    /**
     * Restores the window alpha to 1 after showAtLocation dimmed it to 0.5; the isFinishing check
     * skips touching the window of an Activity being torn down.
     */
    @Override
    public void dismiss() {
        if (context != null && !((Activity) context).isFinishing()) {
            Window window = ((Activity) context).getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = -1;
            lp.height = -1;
            lp.alpha = 1f;
            window.setAttributes(lp);
        }
        super.dismiss();
    }

    /**
     * Sends one analytics event per selected topic, each carrying that topic's text under
     * "content".
     */
    public final void trackSelectedTopics() {
        for (TopicDetailData selectedTopic : selectedTopics) {
            HashMap<String, String> map = new HashMap<>();
            map.put("content", selectedTopic.topic);
            Analytics.getInstance().trackEvent(AppContextHolder.getContext(),
                    "Quabevo_room_choosetopic_success", map);
        }
    }

    /**
     * Confirm is half-transparent and not clickable while nothing is selected, which keeps
     * submitSelection from running on an empty list.
     */
    public final void updateConfirmState(List<TopicDetailData> selectedTopics) {
        confirmView.setAlpha(selectedTopics.size() > 0 ? 1F : 0.4F);
        confirmView.setClickable(selectedTopics.size() > 0);
    }


    /**
     * Builds a comma-joined id list and drops the trailing comma, e.g. ids 4 and 7 give "4,7,"
     * then "4,7"; it needs at least one selection, which the confirm state ensures.
     */
    public final void submitSelection() {
        StringBuilder builder = new StringBuilder();
        for (TopicDetailData topic : selectedTopics) {
            builder.append(topic.topicId);
            builder.append(",");
        }

        TopicService.submitTopics(
                1,
                builder.toString().substring(0, builder.toString().length() - 1), new RetrofitCallback<Integer>() {
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(Integer res) {
                        dismiss();
                        if (res != null && selectedTopics.size() > res) {
                            String message = context.getString(
                                    R.string.str_topic_selected,
                                    res,
                                    selectedTopics.size() - res);
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                        trackSelectedTopics();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Re-sets the tab text as a span over the whole trimmed text, bold when selected and normal
     * otherwise, so only the current tab stands out.
     */
    public final void setTabTextStyle(TabLayout.Tab tab, boolean selected) {
        if (tab != null && tab.getText() != null) {
            String text = tab.getText().toString().trim();
            SpannableString ss = new SpannableString(text);
            ss.setSpan(selected ? new StyleSpan(Typeface.BOLD) : new StyleSpan(Typeface.NORMAL), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tab.setText(ss);
        }
    }

    public final void initView(Context context) {
        View mMenuView = LayoutInflater.from(context).inflate(R.layout.topic_choose_layout, null);
        // Popup size, focus and animation are set before any view lookup; an empty ColorDrawable
        // gives a transparent background.
        setContentView(mMenuView);
        mMenuView.measure(0, 0);
        setOutsideTouchable(false);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());
        setAnimationStyle(R.style.quabevo_bottom_ver_pop);
        loadingLayout = mMenuView.findViewById(R.id.topic_loading_layout);
        loadingImage = mMenuView.findViewById(R.id.topic_ivLoading);
        closeView = mMenuView.findViewById(R.id.tv_topic_close);
        confirmView = mMenuView.findViewById(R.id.tv_topic_confirm);
        viewPager = mMenuView.findViewById(R.id.vp_topic);
        tabLayout = mMenuView.findViewById(R.id.tl_topic);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabTextStyle(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabTextStyle(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Tabs take their titles and switching from the pager adapter through setupWithViewPager.
        tabLayout.setupWithViewPager(viewPager);
        pagerAdapter = new TopicPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Click listeners are bound before updateConfirmState because setting a listener makes
        // confirm clickable, and the empty-list call then turns that back off.
        bindClickListeners();
        startLoadingAnimation();
        updateConfirmState(new ArrayList<>());
        loadTopics();
    }

    /**
     * Spins the loading image around its centre from 0 to 359 degrees, 1.5 seconds per turn,
     * repeating without end; the linear interpolator keeps the speed even. loadTopics' onFinish
     * stops it.
     */
    public final void startLoadingAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        Animation rotateAnimation = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setStartOffset(0);
        rotateAnimation.setDuration(1 * 1500);
        animationSet.setInterpolator(new LinearInterpolator());
        animationSet.addAnimation(rotateAnimation);
        loadingImage.startAnimation(animationSet);
    }

    /**
     * Makes one page per topic group, in the same order as the list, so the adapter's pages line
     * up with the groups passed beside them.
     */
    public final List<View> createPages(List<TopicBean> topics) {
        List<View> pages = new ArrayList<>();
        for (TopicBean topic : topics) {
            pages.add(createTopicPage(topic.topics));
        }
        return pages;
    }

    /**
     * Each page gets its own grid adapter over that group's items, but all pages write into the
     * shared selectedTopics list.
     */
    public final View createTopicPage(List<TopicDetailData> topics) {
        View page = LayoutInflater.from(context).inflate(R.layout.topic_choose_fm, null);
        RecyclerView recyclerView = page.findViewById(R.id.rv_topic);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new TopicItemDecoration(context));
        TopicGridAdapter adapter = new TopicGridAdapter(context, topics);
        recyclerView.setAdapter(adapter);
        adapter.setSelectListener(new TopicGridAdapter.SelectListener() {
            @Override
            public void onTopicSelected(TopicDetailData data) {
                // Only new selections are capped: when the room's existing topics plus current
                // selections reach 100 (e.g. 97 plus 3) the tap is refused, while deselecting
                // always goes through.
                if (!data.isSelected && RoomManager.getInstance().getRoomData().topicDetails.size() + selectedTopics.size() >= 100) {
                    Toast.makeText(context, context.getString(R.string.str_topic_limited), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The flag lives on the item itself, so the grid redraws it from data; the
                // contains checks keep the list free of duplicates.
                data.isSelected = !data.isSelected;
                if (data.isSelected) {
                    if (!selectedTopics.contains(data)) {
                        selectedTopics.add(data);
                    }
                } else {
                    if (selectedTopics.contains(data)) {
                        selectedTopics.remove(data);
                    }
                }
                adapter.notifyDataSetChanged();
                updateConfirmState(selectedTopics);
            }
        });
        return page;
    }

    public final void bindClickListeners() {
        confirmView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_topic_confirm) {
            submitSelection();
        } else if (viewId == R.id.tv_topic_close) {
            dismiss();
        }
    }

    /**
     * Dims the host window to half alpha before showing; dismiss undoes this.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (context != null && !((Activity) context).isFinishing()) {
            Window window = ((Activity) context).getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = -1;
            lp.height = -1;
            lp.alpha = 0.5f;
            window.setAttributes(lp);
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Queries topics for the current room; onFinish runs on either outcome and hides the spinner,
     * while pages are built only when a non-null list arrives.
     */
    public final void loadTopics() {
        TopicService.queryTopics(RoomManager.getInstance().getRoomData().getRoomBean().roomId, 2, new RetrofitCallback<List<TopicBean>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                loadingImage.clearAnimation();
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<TopicBean> res) {
                if (res != null) {
                    pagerAdapter.updateTopicInfo(res, createPages(res));
                }
            }
        });
    }
}
