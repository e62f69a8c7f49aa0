/*
 * Popup with two tabs over a ViewPager, each backed by a RoomPkLayout page. Index 0 lists rooms to
 * invite and receives room-id search results. Index 1 holds PK invitations and carries a red-dot
 * badge driven by RoomActivityManager's shared pkPoints counter. The view fields are bound in
 * afterInit and then used by initTabs, which the constructor calls, so afterInit must already have
 * run when initTabs starts. A search runs from the search icon through RoomIdSearchDialog to
 * RoomApi.searchRoom, and the converted result is pushed into the first page.
 */
package com.telritix.quabevo.room.rook_pk;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout.Tab;
import com.quabevo.activitylib.RoomActivityManager;
import com.telritix.quabevo.common.bean.RoomBean;
import com.telritix.quabevo.common.widget.AlphaPopupWindow;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.rook_pk.adapter.RoomPkChooseAdapter;
import com.telritix.quabevo.room.rook_pk.bean.RoomPkListBean;
import com.telritix.quabevo.room.rook_pk.ui.RoomPkLayout;
import com.telritix.quabevo.room.room.updateinfo.RoomApi;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.ArrayList;
import java.util.List;

public class RoomPkChooseDialog extends AlphaPopupWindow {

    /**
     * No initializer here: an explicit = null would run after super(context) returns and erase any
     * value assigned while the superclass constructor ran.
     */
    private ViewPager mViewPager;
    private TabLayout tabLayout;
    private ImageView iv_search;
    private ImageView iv_close;

    /**
     * Parallel lists indexed by tab position: titleStr.get(i) labels the tab whose page is
     * pkLayouts.get(i).
     */
    private List<String> titleStr;
    private List<RoomPkLayout> pkLayouts;

    public RoomPkChooseDialog(Context context) {
        super(context);

        initTabs();
    }

    /**
     * Hands the same listener to every page built by initTabs; a missing or empty page list makes
     * this a no-op.
     */
    public void setPkEventListener(PkEventListener listener) {
        if (pkLayouts != null && pkLayouts.size() > 0) {
            for (RoomPkLayout roomPkLayout : pkLayouts) {
                roomPkLayout.setPkEventListener(listener);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.room_pk_choose_layout;
    }

    @Override
    public void afterInit(View root) {
        // Binds the views that initTabs dereferences; tabLayout and mViewPager must be non-null
        // before the tabs are set up.
        iv_search = root.findViewById(R.id.room_pk_choose_search);
        iv_close = root.findViewById(R.id.room_pk_choose_close);
        mViewPager = root.findViewById(R.id.room_pk_vp);
        tabLayout = root.findViewById(R.id.room_pk_topic);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 房间id查找房间
                RoomIdSearchDialog dialog = new RoomIdSearchDialog(mContext, new RoomIdSearchDialog.RoomIdSearchListener() {
                    @Override
                    public void onRoomIdSubmitted(String roomId) {
                        searchRoom(roomId);
                    }
                });

                dialog.show();
            }
        });
    }

    /**
     * Looks up one room by id and converts the RoomBean into the RoomPkListBean shape the list
     * page renders, with state fixed at 0. A null result is ignored, and an error shows the reason
     * text as a toast.
     */
    private void searchRoom(String roomId) {
        RoomApi.searchRoom(roomId, new RetrofitCallback<RoomBean>() {
            @Override
            public void onSuccess(RoomBean roomBean) {
                if (roomBean != null) {
                    // 转换一下Bean
                    RoomPkListBean roomPkListBean = new RoomPkListBean();
                    roomPkListBean.setCover(roomBean.cover);
                    roomPkListBean.setOnlineUserNum(roomBean.onlineNumber);
                    roomPkListBean.setRoomId(roomBean.roomId);
                    roomPkListBean.setTitle(roomBean.title);
                    roomPkListBean.setState(0);

                    // 显示
                    if (pkLayouts != null && pkLayouts.size() > 0) {
                        // Only the first page, the invite list, shows search results.
                        pkLayouts.get(0).setSearchRoomResult(roomPkListBean);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorReason) {
                super.onError(errorCode, errorReason);
                Toast.makeText(mContext, errorReason, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds titles and pages in matching order, then wires TabLayout to the ViewPager. The
     * adapter must be set before the custom-view loop, because getTabCount reflects the tabs
     * TabLayout creates from the adapter.
     */
    private void initTabs() {
        if (titleStr == null) {
            titleStr = new ArrayList<>();
        }
        if (pkLayouts == null) {
            pkLayouts = new ArrayList<>();
        }

        titleStr.add(mContext.getString(R.string.str_invite_a_room_));
        titleStr.add(mContext.getString(R.string.str_pk_invitation));

        // The int argument selects the page kind, matching the title at the same index.
        pkLayouts.add(RoomPkLayout.create(mContext, 0));
        pkLayouts.add(RoomPkLayout.create(mContext, 1));

        tabLayout.setupWithViewPager(mViewPager);
        // A selected tab's text turns color_282828 and an unselected one color_888888. Selecting
        // the invitation tab also resets the shared pkPoints counter to 0 and hides its dot.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabTextView(getTabTextView(tab.getPosition()), true);

                // 选中PK邀请页时清除红点
                if (tab.getPosition() == 1) {
                    RoomActivityManager.getInstance().pkPoints = 0;

                    View pkPointsView = getTabPointView(1);
                    if (pkPointsView != null) {
                        pkPointsView.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
                updateTabTextView(getTabTextView(tab.getPosition()),false);
            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        });

        RoomPkChooseAdapter adapter = new RoomPkChooseAdapter(titleStr, pkLayouts);
        mViewPager.setAdapter(adapter);

        // Replaces each default tab with the label-plus-dot view from getTabView. Any selection
        // callback fired while the adapter populated the tabs found no custom view yet, so the
        // first tab is coloured explicitly after this loop.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            Tab tab = tabLayout.getTabAt(i);
            if (null != tab) {
                tab.setCustomView(getTabView(i));
            }
        }

        // 初始化为选中第一个
        updateTabTextView(getTabTextView(0), true);
    }

    /**
     * Position 0 always hides its dot (INVISIBLE). Position 1 shows the dot when pkPoints is above
     * 0 and otherwise uses GONE. Titles come from titleStr, so position must be below its size.
     */
    private View getTabView(int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.room_pk_tab_text, null);
        TextView nameTxt = view.findViewById(R.id.room_pk_tab_text);
        nameTxt.setText(titleStr.get(position));

        if (position == 0) {
            // 房间列表
            View pointView = view.findViewById(R.id.room_pk_tab_point);
            pointView.setVisibility(View.INVISIBLE);
        } else if (position == 1) {
            float pkPoints = RoomActivityManager.getInstance().pkPoints;
            // 更新PK邀请
            View pointView = view.findViewById(R.id.room_pk_tab_point);
            pointView.setVisibility(pkPoints > 0 ? View.VISIBLE : View.GONE);
        }

        return view;
    }

    /**
     * Does nothing for a null TextView, which getTabTextView returns for tabs without a custom
     * view.
     */
    private void updateTabTextView(TextView textView, boolean selected) {
        if (textView != null && textView.getText() != null) {
            textView.setTextColor(selected ? mContext.getResources().getColor(R.color.color_282828)
                    : mContext.getResources().getColor(R.color.color_888888));
        }
    }

    /**
     * Returns null if the tab doesn't exist or has no custom view yet, as before the loop in
     * initTabs sets them.
     */
    private TextView getTabTextView(int index) {
        TextView result = null;
        Tab tab = tabLayout.getTabAt(index);
        if (tab != null && tab.getCustomView() != null) {
            result = tab.getCustomView().findViewById(R.id.room_pk_tab_text);
        }

        return result;
    }

    /**
     * Same lookup as getTabTextView, but for the red-dot view; it is null under the same
     * conditions.
     */
    private View getTabPointView(int index) {
        View pointView = null;
        Tab tab = tabLayout.getTabAt(index);
        if (tab != null && tab.getCustomView() != null) {
            pointView = tab.getCustomView().findViewById(R.id.room_pk_tab_point);
        }

        return pointView;
    }

}
