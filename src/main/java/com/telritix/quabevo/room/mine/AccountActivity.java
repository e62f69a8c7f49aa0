/*
 * Shows the signed-in user's avatar, nickname and display ID from the locally saved register data,
 * and fills a list with the user's bound accounts fetched through UserApi. afterInject wires the
 * click listeners, attaches the adapter, registers with EventBus2 and starts the first load.
 * onDestroy undoes the registration. loadAccounts serves both the first load and later reloads,
 * and each answer replaces the whole list.
 */
package com.telritix.quabevo.room.mine;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.telritix.quabevo.common.EventBus2;
import com.telritix.quabevo.common.base.BaseBindingActivity;
import com.telritix.quabevo.common.user.RegisterBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.room.binding.AccountBinding;
import com.telritix.quabevo.room.login.BindPhoneActivity;
import com.telritix.quabevo.room.login.ChangePhoneActivity;
import com.telritix.quabevo.room.mine.adapter.AccountAdapter;
import com.telritix.quabevo.room.mine.data.UserAccountBean;
import com.telritix.quabevo.room.mine.data.UserAo;
import com.telritix.quabevo.room.mine.data.UserApi;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Account page from the settings: the user's avatar, name and ID (tap to copy) and the sign-in
 * accounts bound to it.
 */
public class AccountActivity extends BaseBindingActivity {

    /**
     * afterInject and onViewClick both read this, so both rely on setBindingView having set it
     * first.
     */
    private AccountBinding binding;
    /**
     * One adapter lives as long as the activity: afterInject attaches it, and each loadAccounts
     * answer replaces its rows through setNewData.
     */
    private final AccountAdapter adapter = new AccountAdapter();

    @Override
    protected void setBindingView() {
        binding = AccountBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    protected void afterInject() {
        AccountClickListener clickListener = new AccountClickListener(this);
        binding.ivBack.setOnClickListener(clickListener);
        binding.copyButton.setOnClickListener(clickListener);
        binding.uidView.setOnClickListener(clickListener);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        // The phone row binds a number to an account without one ("Bind on count"), else changes it;
        // a bound number (VertifyCodeActivity's "bind_phone_success") reloads the list.
        adapter.setOnItemClickListener((list, view, position) -> {
            UserAccountBean bean = adapter.getItem(position);
            // Only channel 5 rows react to a tap. An empty account string means no number is bound
            // yet, so the bind flow opens instead of the change flow.
            if (bean != null && bean.getChannel() == 5) {
                if (TextUtils.isEmpty(bean.getAccount())) {
                    BindPhoneActivity.Companion.start(this);
                } else {
                    ChangePhoneActivity.Companion.start(this, bean.getAccount());
                }
            }
        });
        EventBus2.getDefault().register(this);

        // The header comes from locally stored data, not from the server. When that data or its
        // userInfo is missing, the header keeps whatever the layout shows.
        RegisterBean registerBean = UserSession.loadRegisterBean(this);
        if (registerBean != null && registerBean.userInfo != null) {
            ImageLoadUtils.loadAvatar(binding.avatarView, registerBean.userInfo.headImg, 0);
            binding.nameView.setText(registerBean.userInfo.nickname);
            binding.uidView.setText("ID:" + registerBean.userInfo.displayId);
        }

        loadAccounts();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBound(String event) {
        if ("bind_phone_success".equals(event)) {
            loadAccounts();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in afterInject, so a destroyed activity stops receiving the
        // bind event.
        EventBus2.getDefault().unregister(this);
        super.onDestroy();
    }

    private void loadAccounts() {
        UserAo ao = new UserAo();
        // The request names the current session user, and the answer replaces the list rather than
        // merging into it.
        ao.userId = UserSession.getUserId();
        UserApi.queryUserAccounts(ao, new RetrofitCallback<List<UserAccountBean>>() {
            @Override
            public void onSuccess(List<UserAccountBean> accounts) {
                // Drops an answer that arrives after the activity has started finishing; a null
                // list leaves the old rows in place.
                if (accounts != null && !isFinishing()) {
                    adapter.setNewData(accounts);
                }
            }
        });
    }

    /**
     * Any clicked view other than ivBack, such as copyButton or uidView, copies the display ID to
     * the clipboard. The copied text is displayId alone, without the "ID:" prefix shown in
     * uidView. Nothing is copied, and no toast appears, when no register data is stored.
     */
    static void onViewClick(AccountActivity activity, View view) {
        if (view == activity.binding.ivBack) {
            activity.finish();
        } else {
            RegisterBean registerBean = UserSession.loadRegisterBean(activity);
            if (registerBean != null && registerBean.userInfo != null) {
                ClipboardUtils.copyText(String.valueOf(registerBean.userInfo.displayId));
                ToastUtils.showShort("copy success");
            }
        }
    }
}
