/*
 * Lists the users the current user has blocked and opens a user's profile when a row is tapped.
 * The RecyclerView and an empty adapter are set up once in afterInject. Every onResume then
 * requests the first page of up to 200 blocked users and replaces the adapter's data with the
 * result, so the list is reloaded each time the screen comes back into view, for example after
 * returning from a profile.
 */
package com.telritix.quabevo.room.friend;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.friend.data.FriendApi;
import com.telritix.quabevo.room.friend.data.FriendAo;
import com.telritix.quabevo.room.friend.data.FriendBean;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.List;

public class FriendsBlockListActivity extends BaseActivity {


    private FriendListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friends_block_list;
    }

    @Override
    protected void afterInject() {
        super.afterInject();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // WrapContentLinearLayoutManager is the shared widget layout manager, set here to a plain
        // vertical list.
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);


        // Passing null starts the list empty; rows arrive only through refreshAdapter.
        adapter = new FriendListAdapter(R.layout.item_friends_list, null);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row is read from the adapter passed to the callback, which is the
                // same adapter whose data refreshAdapter set.
                FriendBean friendBean = (FriendBean) adapter.getData().get(position);
                // The row's getUId value is what identifies the user for the profile screen.
                RoomNavigator.openUserProfile(mContext, friendBean.getUId());

            }
        });
        recyclerView.setAdapter(adapter);


    }

    @Override
    protected void onResume() {
        super.onResume();
        queryFriends();
    }

    private void queryFriends() {
        FriendAo ao = new FriendAo();
        // Only page 1 is requested, so with a page size of 200 the list shows at most 200 blocked
        // users.
        ao.pageNo = 1;
        ao.pageSize = 200;
        ao.userId = UserSession.loadRegisterBean(mContext).userInfo.userId;
        FriendApi.queryBlockedUsers(ao, new RetrofitCallback<List<FriendBean>>() {
            @Override
            public void onSuccess(List<FriendBean> data) {
                // Only success is handled; on an error the list keeps whatever it showed before.
                refreshAdapter(data);
            }
        });

    }

    private void refreshAdapter(List<FriendBean> data) {
        if (adapter != null) {
            // setNewData replaces the whole list rather than appending, so repeated onResume calls
            // do not duplicate rows.
            adapter.setNewData(data);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
