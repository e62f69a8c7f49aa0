/*
 * Shows UserOnlineBean entries in a dialog and lets each one be invited once. The constructor
 * stores the list, and afterInject wires the close button, builds the adapter over that list and
 * handles send-button taps. A tap calls the InviteListener, then sets the entry's isInvite flag
 * and refreshes the list, so convert redraws that row as invited and later taps on it return
 * early. The listener is read at tap time, so it can be set after the dialog is built.
 */
package com.telritix.quabevo.common.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telritix.quabevo.common.R;
import com.telritix.quabevo.common.bean.UserOnlineBean;

import com.telritix.quabevo.common.gift.ImageLoader;

import java.util.List;

public class LudoOnLineDialog extends BaseDialog {
    public InviteListener listener;
    public List<UserOnlineBean>users;
    public RecyclerView recyclerView;
    public UserOnlineAdapter adapter;

    public LudoOnLineDialog(@NonNull Context context,  List<UserOnlineBean> users) {
        super(context);
        this.users = users;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_ludo_online_list;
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
                // Only the send button is registered as a child click in convert, so this check
                // picks out its taps.
                if (view.getId() == R.id.user_online_send){
                    UserOnlineBean user = (UserOnlineBean)adapter.getData().get(position);
                    // A row already marked invited returns here, so onInvite fires at most once
                    // per entry.
                    if (user.isInvite){//防范点击多次
                        return;
                    }
                    if (listener!=null)
                        listener.onInvite(user);
                    // The flag is set on the bean itself, so it survives rebinding;
                    // notifyDataSetChanged rebinds all rows, not just this position, and the row
                    // switches to the grey invited style.
                    user.isInvite = true;
                    LudoOnLineDialog.this.adapter.notifyDataSetChanged();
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
            super(R.layout.ludo_online_item_layout, data);
        }

        @Override
        public void convert(BaseViewHolder baseViewHoder, UserOnlineBean userOnlineBean) {
            // Without this registration, taps on the send button would never reach the item-child
            // listener.
            baseViewHoder.addOnClickListener(R.id.user_online_send);
            baseViewHoder.setText(R.id.user_online_name,userOnlineBean.nickName);
            ImageLoader.loadImage((ImageView) baseViewHoder.getView(R.id.user_online_avatar),userOnlineBean.headImg);
            ImageView online = baseViewHoder.getView(R.id.user_online_tag);
            // Only onLine equal to 1 shows the tag; any other value, such as 0, hides it with GONE
            // so it takes no space.
            online.setVisibility(userOnlineBean.onLine ==1?View.VISIBLE:View.GONE);
            TextView send = baseViewHoder.getView(R.id.user_online_send);
            // Background and label both follow isInvite, so an invited row changes style and text
            // together.
            send.setBackgroundResource(userOnlineBean.isInvite?R.drawable.shape_18r_bdbdbd:R.drawable.shape_18r_25d4d0);
            send.setText(userOnlineBean.isInvite?R.string.str_invited:R.string.str_invite);
        }
    }


    public interface InviteListener{
        void onInvite(UserOnlineBean user);
    }
}
