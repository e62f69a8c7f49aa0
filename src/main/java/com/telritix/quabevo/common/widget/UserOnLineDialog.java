/*
 * Lists UserOnlineBean entries in a dialog with a close button and a send button on each row; taps
 * on that button go to an InviteListener. The constructor keeps the list, and afterInject builds
 * the RecyclerView and adapter over it and wires both buttons. convert fills each row with the
 * name, avatar and online tag. No state changes on a tap, so the same row can trigger onInvite any
 * number of times.
 */
package com.telritix.quabevo.common.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.common.R;
import com.telritix.quabevo.common.bean.UserOnlineBean;

import com.telritix.quabevo.common.gift.ImageLoader;

import java.util.List;

public class UserOnLineDialog extends BaseDialog {
    public InviteListener listener;
    public List<UserOnlineBean>users;
    public RecyclerView recyclerView;
    public UserOnlineAdapter adapter;

    public UserOnLineDialog(@NonNull Context context,  List<UserOnlineBean> users) {
        super(context);
        this.users = users;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_user_online_list;
    }

    @Override
    public void afterInject() {
        findViewById(R.id.user_online_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        recyclerView = findViewById(R.id.user_online_recycler);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        adapter = new UserOnlineAdapter(users);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the send button is registered for child clicks in convert, so this check
                // selects its taps.
                if (view.getId() == R.id.user_online_send){
                    UserOnlineBean user = (UserOnlineBean)adapter.getData().get(position);
                    // Unlike LudoOnLineDialog, nothing marks the entry as invited, so repeated
                    // taps each reach the listener; taps made before setListener are dropped.
                    if (listener!=null)
                        listener.onInvite(user);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void setListener(InviteListener listener) {
        this.listener = listener;
    }


    public class UserOnlineAdapter extends BaseQuickAdapter<UserOnlineBean, BaseViewHolder>{

        public UserOnlineAdapter(List<UserOnlineBean> data) {
            super(R.layout.user_online_item_layout, data);
        }

        @Override
        public void convert(BaseViewHolder baseViewHoder, UserOnlineBean userOnlineBean) {
            // Without this registration the send button's taps would not reach the item-child
            // listener in afterInject.
            baseViewHoder.addOnClickListener(R.id.user_online_send);
            baseViewHoder.setText(R.id.user_online_name,userOnlineBean.nickName);
            ImageLoader.loadImage((ImageView) baseViewHoder.getView(R.id.user_online_avatar),userOnlineBean.headImg);
            ImageView online = baseViewHoder.getView(R.id.user_online_tag);
            // The tag is visible only when onLine equals 1; any other value hides it with GONE, so
            // it takes no space.
            online.setVisibility(userOnlineBean.onLine ==1?View.VISIBLE:View.GONE);
        }
    }


    public interface InviteListener{
        void onInvite(UserOnlineBean user);
    }
}
