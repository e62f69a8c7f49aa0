/*
 * Extends BaseAo with the settings, ids, event state and token for one room. Identity is narrowed
 * to roomType plus roomId: equals and hashCode both use only that pair, so two instances with
 * different titles, passwords or tokens still match as HashSet members or map keys.
 */
package app.renvafen.bean;

import android.text.TextUtils;

import com.telritix.quabevo.common.user.BaseAo;

import java.util.List;
import java.util.Objects;

public class RoomAo extends BaseAo {
    public Integer initPassword;
    public List<Integer> users;
    public String uids;
    /**
     * roomType and streamType default to 1 while the other boxed fields start null; because
     * roomType feeds equals, RoomAo("a") equals another RoomAo("a") unless either one's roomType
     * is changed.
     */
    public Integer roomType = 1;
    public Integer streamType = 1;
    public String userId;
    public String announcement;
    public String cover;
    public String tag;
    public String title;
    public Integer roomMode;
    public String cname;
    public String roomId;
    public String targetUserId;
    public String password;

    public Integer eventType;
    public Integer eventStatus;
    public String token;
    public Integer identification;
    public Integer uid;

    public RoomAo() {
    }

    public RoomAo(String roomId) {
        this.roomId = roomId;
    }

    /**
     * False for a null token, an empty one, or the literal four-letter text null; for example
     * "null" gives false and "abc" gives true.
     */
    public boolean hasToken() {
        return !TextUtils.isEmpty(token) && !"null".equals(token);
    }

    /**
     * Compares only roomType and roomId, the same pair hashCode uses. Either may be null; two
     * nulls count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RoomAo roomAo = (RoomAo) o;

        return Objects.equals(roomType, roomAo.roomType) && Objects.equals(roomId, roomAo.roomId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(roomType, roomId);
    }

    /**
     * Leaves out initPassword, users, uids, roomMode and password, so the password never shows in
     * this output.
     */
    @Override
    public String toString() {
        return "RoomAo{" +
                "roomType=" + roomType +
                ", streamType=" + streamType +
                ", userId='" + userId + '\'' +
                ", uid=" + uid +
                ", announcement='" + announcement + '\'' +
                ", cover='" + cover + '\'' +
                ", tag='" + tag + '\'' +
                ", title='" + title + '\'' +
                ", cname='" + cname + '\'' +
                ", roomId='" + roomId + '\'' +
                ", targetUserId='" + targetUserId + '\'' +
                ", eventType=" + eventType +
                ", eventStatus=" + eventStatus +
                ", token='" + token + '\'' +
                ", identification=" + identification +
                '}';
    }
}
