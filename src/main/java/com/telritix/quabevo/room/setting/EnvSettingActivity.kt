/*
 * A screen with three buttons that switch the app's environment setting and restart the app. Each
 * button passes its own value to resetAppEnv, which clears the app id, stores the value, clears
 * the session, resets AppInitializer and relaunches.
 */
package com.telritix.quabevo.room.setting

import com.blankj.utilcode.util.AppUtils
import com.telritix.quabevo.common.base.BaseBindingActivity
import com.telritix.quabevo.common.user.AppConfig
import com.telritix.quabevo.common.user.UserSession
import com.telritix.quabevo.room._apis.AppInitializer
import com.telritix.quabevo.room.binding.EnvSettingActivityBinding

class EnvSettingActivity : BaseBindingActivity() {
    lateinit var binding: EnvSettingActivityBinding

    override fun setBindingView() {
        binding = EnvSettingActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun afterInject() {
        binding.qaButton.setOnClickListener({
            resetAppEnv(1)
        })

        binding.preButton.setOnClickListener(){
            resetAppEnv(3)
        }

        binding.proButton.setOnClickListener(){
            resetAppEnv(2)
        }
    }

    /**
     * All state changes come before relaunchApp(true), which also kills the current process, so
     * the new launch starts from the stored setting.
     */
    fun resetAppEnv(value: Int) {
        showWaitLoading();
        AppConfig.setAppId("");
        AppConfig.setEnvConfig(value);
        //清空所有会话信息
        UserSession.clearUserData(mContext);
        AppInitializer.getInstance().reset();
        //重启应用
        AppUtils.relaunchApp(true);
    }

}
