/*
 * Extracts robot metadata from the extra JSON of an IM message. The public getRobotMessageBean
 * takes the extra string out of the Gson serialization of text, voice or image content and passes
 * it to the private overload. That overload reads the known keys and builds a RobotMessageBean
 * only when both msgId and angleUserId are present. Any other content type, a missing extra or
 * malformed JSON yields null, and JSON errors are logged rather than thrown.
 */
package io.rong.imkit.helper;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.rong.imkit.bean.ERobtBean;
import io.rong.imkit.bean.RobotMessageBean;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RobotInfoHelper {

    public static RobotMessageBean getRobotMessageBean(Message message) {
        RobotMessageBean msgBean = null;
        // Text and voice content are read through the serialized key extra, while image content
        // below uses mExtra. Each key must match how Gson names the field in that content class.
        if (message.getContent() instanceof TextMessage || message.getContent() instanceof VoiceMessage) {
            MessageContent concrete = message.getContent();
            String json = new Gson().toJson(concrete);
            try {
                JSONObject jsonObject = new JSONObject(json);
                // getString throws when the key is absent. That happens when the extra is null,
                // because Gson leaves null fields out by default, so the catch then returns null.
                String mExtra = jsonObject.getString("extra");
                msgBean = getRobotMessageBean(msgBean, mExtra);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("RobotMsg", "JSONException  " + e.getMessage());
            }
        } else if (message.getContent() instanceof ImageMessage) {
            MessageContent concrete = message.getContent();
            String json = new Gson().toJson(concrete);
            try {
                JSONObject jsonObject = new JSONObject(json);
                String mExtra = jsonObject.getString("mExtra");
                msgBean = getRobotMessageBean(msgBean, mExtra);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("RobotMsg", "JSONException  " + e.getMessage());

            }
        }

        return msgBean;
    }


    /**
     * The msgBean argument comes back unchanged when mExtra is null or either required id is
     * missing. Both callers pass null, so those cases give null.
     */
    private static RobotMessageBean getRobotMessageBean(RobotMessageBean msgBean, String mExtra) throws JSONException {
        if (mExtra != null) {
            JSONObject j_extra = new JSONObject(mExtra);
            String msgId = null;
            if (j_extra.has("msgId")) {
                msgId = j_extra.getString("msgId");
            }
            String angleUserId = null;
            if (j_extra.has("angleUserId")) {
                angleUserId = j_extra.getString("angleUserId");
            }

            String angleAppId = null;
            if (j_extra.has("angleAppId")) {
                angleAppId = j_extra.getString("angleAppId");
            }

            String robotType = null;
            if (j_extra.has("robotType")) {
                robotType = j_extra.getString("robotType");
            }

            String extendType = null;
            if (j_extra.has("extendType")) {
                extendType = j_extra.getString("extendType");
            }

            String action = null;
            if (j_extra.has("action")) {
                action = j_extra.getString("action");
            }


            // Only msgId and angleUserId are required; robotType, angleAppId, extendType and
            // action may stay null in the bean.
            if (msgId != null && angleUserId != null) {
                msgBean = new RobotMessageBean();
                msgBean.msgId = msgId;
                msgBean.angleUserId = angleUserId;
                msgBean.robotType = robotType;
                msgBean.angleAppId = angleAppId;
                msgBean.extendType = extendType;
                // For robot type 4 the action string is parsed as a JSON array of ERobtBean. A
                // missing action leaves eRobtBeans null, because Gson returns null for a null
                // input string.
                if ("4".equals(robotType)) {
                    msgBean.eRobtBeans = (List<ERobtBean>) new Gson().fromJson(action, new TypeToken<ArrayList<ERobtBean>>() {
                    }.getType());
                }
            }
        }
        return msgBean;
    }


}
