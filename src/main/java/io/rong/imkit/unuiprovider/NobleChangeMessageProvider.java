/*
 * Applies a noble-level change carried by a NobleChangeMessage. It parses the extra JSON, and when
 * its userId matches the signed-in user it stores the new level and expiry in UserSession. It then
 * asks RoomService to show the VIP dialog with the raw extra, whichever user the message is for.
 */
package io.rong.imkit.unuiprovider;

import android.text.TextUtils;

import com.dynamicload.framework.context.AppContextHolder;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;

import io.rong.imkit.custommessage.NobleChangeMessage;
import io.rong.imkit.provider.GetMessageClass;

import org.json.JSONException;
import org.json.JSONObject;

@GetMessageClass(getMessageClass = NobleChangeMessage.class)
public class NobleChangeMessageProvider extends UnUIProvider<NobleChangeMessage> {
    @Override
    void getData(NobleChangeMessage messageContent) {

        String extra = messageContent.getExtra();
        try {
            // A non-JSON extra throws JSONException, which skips both the session update and the
            // dialog and only prints the stack trace.
            JSONObject object = new JSONObject(extra);
            String appId = object.optString("appId");
            String userId = object.optString("userId");
            // optInt and optLong fall back to 0 for a missing key, so a message without nobleLevel
            // stores level 0.
            int nobleLevel = object.optInt("nobleLevel");
            long nobleExpire = object.optLong("nobleExpire");

            if (TextUtils.equals(userId, UserSession.getUserId())){
                UserSession.setNobleLevel(AppContextHolder.getContext(),nobleLevel);
                UserSession.setNobleExpire(AppContextHolder.getContext(),nobleExpire);
            }

            RoomService roomService = ServiceLocator.getService(RoomService.class);
            roomService.showVipDialog(((NobleChangeMessage) message.getContent()).getExtra());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
