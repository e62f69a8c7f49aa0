/*
 * Extends BaseAo with a userId and a list of userInfo entries, each pairing one userId with its
 * appId.
 */
package app.renvafen.bean;

import com.telritix.quabevo.common.user.BaseAo;

import java.io.Serializable;
import java.util.List;

public class GameAo2 extends BaseAo {
    public String userId;
    public List<userInfo> userIds;

    public static class userInfo implements Serializable {
        public String userId;
        public String appId;
    }
}
