/*
 * Builds a two-tab popup that pairs a TabLayout with a ViewPager whose pages are two RoomPkLayout
 * instances, created with index 0 and 1. afterInit binds the views and wires the close and search
 * icons. The constructor then runs initTabs, which fills the index-aligned tabTitles and pkLayouts
 * lists, gives them to the adapter and attaches custom tab views. A room id typed in the search
 * dialog goes through requestRoomInfo to RoomApi, and a room that is found is shown on the first
 * page. The second tab's dot follows the shared RoomActivityManager pkPoints counter and clears it
 * when that tab is selected.
 */
package com.telritix.quabevo.room.rook_pk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quabevo.activitylib.RoomActivityManager;
import com.telritix.quabevo.common.bean.RoomBean;
import com.telritix.quabevo.common.widget.BasePopup;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.rook_pk.adapter.RoomPkChooseAdapter;
import com.telritix.quabevo.room.rook_pk.bean.RoomPkListBean;
import com.telritix.quabevo.room.rook_pk.ui.RoomPkLayout;
import com.telritix.quabevo.room.room.updateinfo.RoomApi;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.ArrayList;
import java.util.List;

public class RoomPkChoosePop extends BasePopup {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public List<String> tabTitles;
    public List<RoomPkLayout> pkLayouts;

    public ImageView searchView;
    public ImageView closeView;

    /**
     * initTabs dereferences tabLayout and viewPager, which only afterInit assigns, so those views
     * must already be bound when this call runs.
     */
    public RoomPkChoosePop(Context context) {
        super(context);
        initTabs();
    }

    @Override
    public int getLayoutId() {
        return R.layout.room_pk_choose_layout;
    }


    @Override
    public void afterInit(View view) {
        searchView = view.findViewById(R.id.room_pk_choose_search);
        closeView = view.findViewById(R.id.room_pk_choose_close);
        viewPager = view.findViewById(R.id.room_pk_vp);
        tabLayout = view.findViewById(R.id.room_pk_topic);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The submitted text is passed unchanged as the room id to requestRoomInfo.
                new RoomIdSearchDialog(mContext, new RoomIdSearchDialog.RoomIdSearchListener() {
                    @Override
                    public void onRoomIdSubmitted(String kwd) {
                        requestRoomInfo(kwd);
                    }
                }).show();
            }
        });
    }


    /**
     * Returns null when the tab does not exist or has no custom view yet, as happens before
     * initTabs attaches the views from createTabView.
     */
    public final View findTabPoint(int pos) {
        TabLayout.Tab tab = tabLayout.getTabAt(pos);
        if (tab != null && tab.getCustomView() != null) {
            View rp_point = tab.getCustomView().findViewById(R.id.room_pk_tab_point);
            return rp_point;
        }
        return null;
    }


    public final TextView findTabText(int pos) {
        TabLayout.Tab tab = tabLayout.getTabAt(pos);
        if (tab != null && tab.getCustomView() != null) {
            TextView tv = tab.getCustomView().findViewById(R.id.room_pk_tab_text);
            return tv;
        }
        return null;
    }

    /**
     * Only positions 0 and 1 change the dot: tab 0 hides it with INVISIBLE, which keeps its space,
     * while tab 1 shows it when pkPoints is above zero (3 gives VISIBLE, 0 gives GONE).
     */
    public final View createTabView(int pos) {
        View tabView = LayoutInflater.from(mContext).inflate(R.layout.room_pk_tab_text, null);
        TextView tv = tabView.findViewById(R.id.room_pk_tab_text);
        tv.setText(tabTitles.get(pos));
        if (pos == 0) {
            View rp_point = tabView.findViewById(R.id.room_pk_tab_point);
            rp_point.setVisibility(View.INVISIBLE);
        } else if (pos == 1) {
            View rp_point = tabView.findViewById(R.id.room_pk_tab_point);
            rp_point.setVisibility(RoomActivityManager.getInstance().pkPoints > 0 ? View.VISIBLE : View.GONE);
        }

        return tabView;
    }

    /**
     * Each call appends two titles and two layouts, keeping the lists index-aligned so that title
     * i labels page i.
     */
    public final void initTabs() {
        if (tabTitles == null) {
            tabTitles = new ArrayList<>();
        }
        if (pkLayouts == null) {
            pkLayouts = new ArrayList<>();
        }
        tabTitles.add(mContext.getString(R.string.str_invite_a_room_));
        tabTitles.add(mContext.getString(R.string.str_pk_invitation));

        pkLayouts.add(RoomPkLayout.create(mContext, 0));
        pkLayouts.add(RoomPkLayout.create(mContext, 1));

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabSelected(findTabText(tab.getPosition()), true);
                // Selecting the second tab resets the shared pkPoints counter to zero and hides
                // its dot, so createTabView shows the dot again only after the counter rises.
                if (tab.getPosition() == 1) {
                    RoomActivityManager.getInstance().pkPoints = 0;
                    View tabPoint = findTabPoint(1);
                    if (tabPoint != null) tabPoint.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabSelected(findTabText(tab.getPosition()), false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        RoomPkChooseAdapter adapter = new RoomPkChooseAdapter(tabTitles, pkLayouts);
        viewPager.setAdapter(adapter);

        // Custom views are set after setAdapter because the tabs are populated from the adapter;
        // before that, getTabCount has no tabs to decorate.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(createTabView(i));
            }
        }
        // Any selection callback that ran while the tabs lacked custom views found no text view,
        // so the first tab is colored explicitly here.
        setTabSelected(findTabText(0), true);
    }

    /**
     * Forwards the same listener to every page and does nothing when there are no layouts.
     */
    public void setPkEventListener(PkEventListener eventListener) {
        if (pkLayouts != null && pkLayouts.size() > 0) {
            for (RoomPkLayout item : pkLayouts) {
                item.setPkEventListener(eventListener);
            }
        }
    }

    /**
     * A null view or null text leaves the color unchanged; otherwise focus picks color_282828 and
     * no focus picks color_888888.
     */
    public final void setTabSelected(TextView tab, boolean focus) {
        if (tab != null && tab.getText() != null) {
            tab.setTextColor(focus ? mContext.getResources().getColor(R.color.color_282828) : mContext.getResources().getColor(R.color.color_888888));
        }

    }

    public final void requestRoomInfo(String rid) {
        RoomApi.searchRoom(rid, new RetrofitCallback<RoomBean>() {
            @Override
            public void onError(int code, String msg) {
                // After the base callback's handling, the server message is shown as a short
                // toast.
                super.onError(code, msg);
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(RoomBean data) {
                // A null result is ignored; otherwise the cover, online count, id and title are
                // copied into a list item with state 0 and given to page 0.
                if (data != null) {
                    RoomPkListBean roomPkListBean = new RoomPkListBean();
                    roomPkListBean.setCover(data.cover);
                    roomPkListBean.setOnlineUserNum(data.onlineNumber);
                    roomPkListBean.setRoomId(data.roomId);
                    roomPkListBean.setTitle(data.title);
                    roomPkListBean.setState(0);
                    if (pkLayouts != null && pkLayouts.size() > 0) {
                        pkLayouts.get(0).setSearchRoomResult(roomPkListBean);
                    }
                }
            }
        });
    }
}
