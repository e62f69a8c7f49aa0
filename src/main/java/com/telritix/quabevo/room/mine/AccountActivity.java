package com.telritix.quabevo.room.mine;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.telritix.quabevo.common.base.BaseBindingActivity;
import com.telritix.quabevo.common.user.RegisterBean;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.room.binding.AccountBinding;
import com.telritix.quabevo.room.mine.adapter.AccountAdapter;
import com.telritix.quabevo.room.mine.data.UserAccountBean;
import com.telritix.quabevo.room.mine.data.UserAo;
import com.telritix.quabevo.room.mine.data.UserApi;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.List;

/**
 * Account page from the settings: the user's avatar, name and ID (tap to copy) and the sign-in
 * accounts bound to it.
 */
public class AccountActivity extends BaseBindingActivity {

    private AccountBinding binding;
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

        RegisterBean registerBean = UserSession.loadRegisterBean(this);
        if (registerBean != null && registerBean.userInfo != null) {
            ImageLoadUtils.loadAvatar(binding.avatarView, registerBean.userInfo.headImg, 0);
            binding.nameView.setText(registerBean.userInfo.nickname);
            binding.uidView.setText("ID:" + registerBean.userInfo.displayId);
        }

        UserAo ao = new UserAo();
        ao.userId = UserSession.getUserId();
        UserApi.queryUserAccounts(ao, new RetrofitCallback<List<UserAccountBean>>() {
            @Override
            public void onSuccess(List<UserAccountBean> accounts) {
                if (accounts != null && !isFinishing()) {
                    adapter.setNewData(accounts);
                }
            }
        });
    }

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
