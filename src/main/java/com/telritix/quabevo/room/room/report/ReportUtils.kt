/*
 * Keeps two comma-separated id lists in preferences: reported room ids and voice card user ids.
 * Each append reads the stored string, writes it back with the new id after a comma, then posts a
 * fixed string event on the default EventBus. The getters return the joined string unsplit.
 */
package com.telritix.quabevo.room.room.report

import com.dynamicload.framework.context.AppContextHolder
import com.dordeno.vivashow.library.commonutils.PreferenceUtils

class ReportUtils {
    companion object {
        private const val REPORT_ROOMID = "user_report_roomId"
        private const val REPORT_VOICE_CARD_USER = "report_voice_card_user"

        /**
         * With a stored value "7" and roomId "9", the write becomes "7,9"; a null roomId is
         * written as the text "null".
         */
        fun appendReportRoomId(roomId: String?) {
            val string = PreferenceUtils.getString(
                AppContextHolder.getContext(),
                REPORT_ROOMID,
                ""
            )
            // Only a null read takes this branch, which stores the id alone with no comma.
            if (string == null) {
                PreferenceUtils.putString(
                    AppContextHolder.getContext(),
                    REPORT_ROOMID,
                    "" + roomId
                )
            }
            // An empty stored string also comes here, so "" followed by "9" is stored as ",9".
            if (string != null) {
                PreferenceUtils.putString(
                    AppContextHolder.getContext(),
                    REPORT_ROOMID,
                    StringBuilder(string).append(",").append(roomId).toString()
                )
            }
            // The event carries no id, so subscribers must read the list again through
            // getReportRoomId.
            org.greenrobot.eventbus.EventBus.getDefault().post("check_user_room_list")
        }

        fun getReportRoomId(): String? {
            return PreferenceUtils.getString(
                AppContextHolder.getContext(),
                REPORT_ROOMID,
                ""
            )
        }

        /**
         * Same read, append, write and post steps as appendReportRoomId, on the voice card key
         * with its own event string.
         */
        fun appendVoiceCardUserId(userId: String?) {
            val string = PreferenceUtils.getString(
                AppContextHolder.getContext(),
                REPORT_VOICE_CARD_USER,
                ""
            )
            if (string == null) {
                PreferenceUtils.putString(
                    AppContextHolder.getContext(),
                    REPORT_VOICE_CARD_USER,
                    "" + userId
                )
            }
            if (string != null) {
                PreferenceUtils.putString(
                    AppContextHolder.getContext(),
                    REPORT_VOICE_CARD_USER,
                    StringBuilder(string).append(",").append(userId).toString()
                )
            }
            org.greenrobot.eventbus.EventBus.getDefault().post("check_voice_card_user_list")
        }

        fun getVoiceCardUserId(): String? {
            return PreferenceUtils.getString(
                AppContextHolder.getContext(),
                REPORT_VOICE_CARD_USER,
                ""
            )
        }

    }
}
