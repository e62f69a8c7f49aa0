/*
 * Shows settings for one other user, who is named by intent extras: a switch to block or unblock
 * them and, when they are stored locally as a friend, a delete entry. On open it sends a request
 * and sets the switch from the response's isBlock value. Later taps on the switch send a block
 * request whose type follows the new state. Deleting asks for confirmation and calls the friend
 * delete API; on success it removes the local record, hides the delete entry and posts a
 * RoomEventEmpty. uid keys the local FriendRepository, while userId and appId go to the server.
 */
package com.telritix.quabevo.room.friend;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.event.RoomEventEmpty;
import com.telritix.quabevo.room.friend.data.FriendApi;
import com.telritix.quabevo.room.friend.data.FriendAo;
import com.telritix.quabevo.room.friend.data.FriendBean;
import com.telritix.quabevo.room.friend.db.FriendRepository;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.data.Ao.BlockUserAo;
import com.telritix.quabevo.room.room.data.RoomRepository;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

public class FriendSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key into the local friend store, used by findFriend and removeFriendById.
     */
    private String uid;
    /**
     * Server-side id of the other user, sent as blockUserId and as deletedUserId.
     */
    private String userId;
    private View deleteView;
    private Switch blockSwitch;
    private FriendRepository friendDaoUtils;
    /**
     * Used only to fill the delete confirmation message.
     */
    private String nickname;
    private String appId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friend_setting;
    }

    @Override
    protected void afterInject() {
        super.afterInject();
        friendDaoUtils = new FriendRepository(mContext);
        findViewById(R.id.iv_back).setOnClickListener(this);
        deleteView = findViewById(R.id.tv_delete);
        deleteView.setOnClickListener(this);
        blockSwitch = findViewById(R.id.sw_show);

        this.mActivity = this;
        // A missing extra leaves its field null, and that null is passed on unchanged to the store
        // and the requests.
        uid = getIntent().getStringExtra("uid");
        userId = getIntent().getStringExtra("userId");
        appId = getIntent().getStringExtra("appId");
        nickname = getIntent().getStringExtra("nickname");

        BlockUserAo blockUserAo = new BlockUserAo();
        blockUserAo.userId = RoomManager.getCurrentUserId();
        blockUserAo.blockUserId = userId;
        // The loading indicator is cleared in this request's onFinish, and also in onPause if the
        // screen leaves first.
        showWaitLoading();
        RoomRepository.getInstance().unblockUser(blockUserAo, new RetrofitCallback<Map>() {
            @Override
            public void onSuccess(Map stringStringMap) {
                if (stringStringMap != null) {
                    boolean isBlock = (Boolean) stringStringMap.get("isBlock");
                    if (blockSwitch != null) {
                        // A switch change made here in code is not sent back to the server,
                        // because the listener only acts when the switch is pressed.
                        blockSwitch.setChecked(isBlock);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                disMissWaitLoading();
            }
        });

        blockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // isPressed filters out setChecked calls made in code, such as the initial state
                // load, so only a user's touch sends a request.
                if (buttonView.isPressed()) {
                    showWaitLoading();
                    BlockUserAo blockUserAo = new BlockUserAo();
                    blockUserAo.userId = RoomManager.getCurrentUserId();
                    blockUserAo.blockUserId = userId;
                    // Type 1 is sent when the switch turns on and type 2 when it turns off; the
                    // success toast follows the same choice.
                    blockUserAo.type = isChecked ? 1 : 2;
                    RoomRepository.getInstance().blockUser2(blockUserAo, new RetrofitCallback<Map>() {
                        @Override
                        public void onSuccess(Map stringStringMap) {
                            // isChecked is the final value captured when the request was made, so
                            // the toast matches the request that was sent even if the switch has
                            // moved since.
                            if (isChecked) {
                                ToastUtils.show(R.string.str_block_successfully);
                            } else {
                                ToastUtils.show(R.string.str_unblock_successfully);
                            }

                        }

                        @Override
                        public void onFinish() {
                            disMissWaitLoading();
                            super.onFinish();
                        }
                    });
                }
            }
        });
        // The delete entry shows only if the local store holds a friend for uid; a blocked user
        // who is not a friend sees just the switch.
        FriendBean friend = friendDaoUtils.findFriend(uid);
        deleteView.setVisibility(friend == null ? View.GONE : View.VISIBLE);


    }

    @Override
    protected void onPause() {
        // Clears any pending loading indicator so it does not outlive the visible screen.
        disMissWaitLoading();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_delete) {
            showDeleteDialog();
        }
    }

    private void showDeleteDialog() {

        // nickname is inserted into the str_delete_friend format string to name the user being
        // removed.
        new AlertDialog.Builder(mContext)
                .setMessage(getString(R.string.str_delete_friend, nickname))
                .setPositiveButton(R.string.str_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        if (dialog != null) {
                            // The confirmation dialog is closed at once, before the delete request
                            // starts.
                            dialog.dismiss();
                        }
                        FriendAo ao = new FriendAo();

                        ao.deletedUserId = userId;
                        ao.deletedAppId = appId;
                        // The current user's id is read from the stored registration data, not
                        // from an intent extra.
                        ao.userId = UserSession.loadRegisterBean(mContext).userInfo.userId;
                        FriendApi.deleteFriend(ao, new RetrofitCallback<FriendBean>() {
                            @Override
                            public void onSuccess(FriendBean friendBean) {
                                ToastUtils.show(R.string.str_success);
                                // The event is posted before the view check, so listeners hear of
                                // the deletion even if the screen's views are gone.
                                EventBus.getDefault().post(new RoomEventEmpty());
                                // If deleteView is null, the local record is left in place as well
                                // as the view.
                                if (deleteView == null) {
                                    return;
                                }
                                if (friendDaoUtils != null) {
                                    friendDaoUtils.removeFriendById(uid);
                                }
                                deleteView.setVisibility(View.GONE);
                            }


                            @Override
                            public void onError(int code, String msg) {
                                super.onError(code, msg);
                                // The server's message is shown as given, with 0 as the toast
                                // duration argument.
                                ToastUtils.show(mContext, msg, 0);
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        });


                    }
                })
                .setNegativeButton(R.string.str_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
