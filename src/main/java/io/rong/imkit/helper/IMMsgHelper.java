/*
 * Turns an incoming IM message into an analytics exposure event when its payload carries robot
 * data. onReceived hands the message to sendBehavior. sendBehavior asks RobotInfoHelper for the
 * parsed robot bean, builds a key-value map of msgType and extendType, and reports it through
 * Analytics under a fixed exposure event name. A message produces no event when it has no bean, or
 * when its bean lacks robotType or extendType.
 */
package io.rong.imkit.helper;

import android.text.TextUtils;
import android.util.Log;

import com.dynamicload.framework.context.AppContextHolder;
import com.google.gson.Gson;
import com.telritix.quabevo.common.stats.Analytics;

import io.rong.imkit.bean.RobotMessageBean;
import io.rong.imkit.rongim.RobotTypeHelper;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;

public class IMMsgHelper {


    public static void onReceived(Message message, long i) {

        sendBehavior(message);

    }

    private static void sendBehavior(Message message) {
        RobotMessageBean robotMessageBean = RobotInfoHelper.getRobotMessageBean(message);
        // The whole message is serialized to the log before any filtering, so every received
        // message is logged, whether or not it carries robot data.
        Log.i("IMMsgHelper"," sendBehavior: "+new Gson().toJson(message));
        if (robotMessageBean == null) return;

        if (TextUtils.isEmpty(robotMessageBean.robotType) || TextUtils.isEmpty(robotMessageBean.extendType)) {
            return;
        }
        HashMap<String,String> map = new HashMap<>();
        // msgType depends on what getRobotTypeUn_ maps the type to. For A or C, msgType joins the
        // mapped type from getRobotType with extendType. For any other type it joins the mapped
        // type with the sender's user name, and it stays unset when the content or its user info
        // is null.
        if ("A".equals(RobotTypeHelper.getRobotTypeUn_(robotMessageBean.robotType)) || "C".equals(RobotTypeHelper.getRobotTypeUn_(robotMessageBean.robotType))) {
            map.put("msgType",RobotTypeHelper.getRobotType(robotMessageBean.robotType)+robotMessageBean.extendType);
        }else {
            MessageContent concrete = message.getContent();
            if (concrete != null) {
                UserInfo userInfo = concrete.getUserInfo();
                if (userInfo != null) {
                    map.put("msgType",RobotTypeHelper.getRobotType(robotMessageBean.robotType)+userInfo.getName());
                }
            }
        }
        if (!map.containsKey("msgType")) {
            map.put("msgType",RobotTypeHelper.getRobotTypeUn_(robotMessageBean.robotType));
        }
        map.put("extendType",String.valueOf(robotMessageBean.extendType));

        // The map always carries msgType and extendType by this point: msgType falls back to the
        // raw type code when no branch above set it, and extendType is put unconditionally.
        Analytics.getInstance().onKVEvent(AppContextHolder.getContext(), "Quabevo_IM_msg_exposure", map);

    }

}
