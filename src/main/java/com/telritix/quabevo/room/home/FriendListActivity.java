/*
 * Hosts a FriendsListFragment in fl_message_content, passing the launching intent's "json" string
 * extra to it unchanged as its "json" argument; the back icon finishes the activity.
 */
package com.telritix.quabevo.room.home;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.friend.FriendsListFragment;

public class FriendListActivity extends BaseActivity {

  @Override
  protected int getLayoutId() {
    return R.layout.activity_friend_list;
  }

  @Override
  protected void afterInject() {
    super.afterInject();
    findViewById(R.id.iv_back)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                finish();
              }
            });
    String json = getIntent().getStringExtra("json");
    Fragment fragment = FriendsListFragment.newInstance();

    Bundle bundle = new Bundle();
    bundle.putString("json", json);
    fragment.setArguments(bundle);

    // replace discards any fragment already in the container, and commitAllowingStateLoss commits
    // even if the activity state has already been saved.
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.fl_message_content, fragment)
        .commitAllowingStateLoss();
  }
}
