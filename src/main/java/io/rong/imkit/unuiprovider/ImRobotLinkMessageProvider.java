/*
 * Turns a RobotLinkMsg into a private-chat request, but only when AppConfig.isIndiaApp() is true.
 * The extra JSON is parsed with Gson into a RobotLinkBean. If that yields a bean, an analytics
 * exposure event is logged on the UI thread, and RoomService.sendSecretChatApply is called with
 * the bean's fields, the app id and the message's target id.
 */
package io.rong.imkit.unuiprovider;

import com.google.gson.Gson;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.util.ThreadUtils;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;

import io.rong.imkit.custommessage.RobotLinkBean;
import io.rong.imkit.custommessage.RobotLinkMsg;
import io.rong.imkit.provider.GetMessageClass;

@GetMessageClass(getMessageClass = RobotLinkMsg.class)
public class ImRobotLinkMessageProvider extends UnUIProvider<RobotLinkMsg> {

    @Override
    void getData(RobotLinkMsg messageContent) {
        if (AppConfig.isIndiaApp()){
            String extra = ((RobotLinkMsg) message.getContent()).getExtra();
            Gson gson = new Gson();
            // Gson returns null for a null extra, and the check below turns that into a silent
            // no-op; malformed JSON throws JsonSyntaxException instead.
            RobotLinkBean robotBean = gson.fromJson(extra, RobotLinkBean.class);
            if (robotBean != null) {
                // 主线程
                final String targetId = message.getTargetId();
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 打点
                        Analytics.getInstance().logEvent("Quabevo_1v1push_exposure");
                        RoomService roomService = ServiceLocator.getService(RoomService.class);
                        roomService.sendSecretChatApply(
                                robotBean.angleUserId,
                                AppConfig.getAppId(),
                                Integer.parseInt(targetId),
                                robotBean.age,
                                robotBean.gender,
                                robotBean.nickName,
                                robotBean.headImg,
                                robotBean.message,
                                robotBean.robotType
                        );
                    }
                });
            }
        }
    }
}
