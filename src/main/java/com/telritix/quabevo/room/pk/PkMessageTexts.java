/*
 * Turns a PK info message into the text shown in the room: a start notice from the creator's
 * nickname, or an end notice from the first two users' names and poll counts. The message's
 * channel picks the family of string resources (0 uses the vote strings, 1 the coin strings), and
 * the left user's state picks win, loss or draw. buildResultMessage hands off to
 * buildForfeitMessage when the losing side has a non-zero lose reason. All formatting goes through
 * the application context held by AppContextHolder, so that context must be set before any method
 * here runs.
 */
package com.telritix.quabevo.room.pk;

import com.dynamicload.framework.context.AppContextHolder;
import com.telritix.quabevo.message.pojo.PkInfoMessage;
import com.telritix.quabevo.room.R;

import java.util.List;

public class PkMessageTexts {
    /**
     * 构建PK开始的提示
     */
    public static String buildCreatedMessage(PkInfoMessage bean) {
        // 构建PK信息
        int channel = bean.getChannel();
        // Only channels 0 and 1 are tested; every other channel value, including negatives, gets
        // the win string. A null creator nickname is formatted as an empty string, not the text
        // "null".
        if (channel == 0) {
            return AppContextHolder.getContext().getString(R.string.str_system_crete_vote, bean.getCreatorNickname() != null ? bean.getCreatorNickname() : "");
        } else if (channel == 1) {
            return AppContextHolder.getContext().getString(R.string.str_system_crete_conis, bean.getCreatorNickname() != null ? bean.getCreatorNickname() : "");
        } else {
            return AppContextHolder.getContext().getString(R.string.str_system_crete_win, bean.getCreatorNickname() != null ? bean.getCreatorNickname() : "");
        }
    }

    /**
     * PK结束的信息
     */
    public static String buildResultMessage(PkInfoMessage bean) {
        int channel = bean.getChannel();
        List<PkInfoMessage.UsersBean> users = bean.getUsers();
        // Only users.get(0) and users.get(1) are read, so fewer than two entries means there is
        // nothing to report; any entries after the second are ignored.
        if (users == null || users.size() <= 1) {
            return null;
        }

        String winNickName;
        int winPoll;
        String loseNickName;
        int losePoll;

        PkInfoMessage.UsersBean left = users.get(0);
        PkInfoMessage.UsersBean right = users.get(1);
        // Only the left user's state is read: 1 means left won, 2 means right won, 3 means a draw,
        // and any other value gives null. The right user's state is never checked.
        int state = left.getState();
        switch (state) {
            case 1: //left win
                winNickName = left.getNickname();
                winPoll = left.getPoll();
                loseNickName = right.getNickname();
                losePoll = right.getPoll();
                // A non-zero lose reason on the loser switches to the forfeit text, which names
                // the loser first; zero keeps the normal result text.
                if (right.getLoseReason() != 0) {
                    return buildForfeitMessage(right, left, channel);
                }
                break;
            case 2: //left lose，right win
                winNickName = right.getNickname();
                winPoll = right.getPoll();
                loseNickName = left.getNickname();
                losePoll = left.getPoll();
                if (left.getLoseReason() != 0) {
                    return buildForfeitMessage(left, right, channel);
                }
                break;
            // Draws only have vote and coin strings, so for any other channel this case falls
            // through into default and returns null.
            case 3: // draw left 和right 是一样的。
                String leftNickName = left.getNickname();
                int leftPoll = left.getPoll();
                String rightNickName = right.getNickname();
                int rightPoll = right.getPoll();
                if (channel == 0) {
                    return AppContextHolder.getContext().getString(R.string.str_system_end_vote_draw, leftNickName, String.valueOf(leftPoll), rightNickName, String.valueOf(rightPoll));
                } else if (channel == 1) {
                    return AppContextHolder.getContext().getString(R.string.str_system_end_coins_draw, leftNickName, String.valueOf(leftPoll), rightNickName, String.valueOf(rightPoll));
                }
            default:
                return null;
        }

        // The winner's nickname fills two format slots. For example, state 2 with left A/5, right
        // B/9, reason 0 and channel 1 formats str_system_end_coins with (B, B, "9", A, "5").
        if (channel == 0) {
            return AppContextHolder.getContext().getString(R.string.str_system_end_vote, winNickName, winNickName, String.valueOf(winPoll), loseNickName, String.valueOf(losePoll));
        } else if (channel == 1){
            return AppContextHolder.getContext().getString(R.string.str_system_end_coins, winNickName, winNickName, String.valueOf(winPoll), loseNickName, String.valueOf(losePoll));
        }

        return null;
    }

    /**
     * Takes the loser first and the winner second, which is the reverse of the surrounding code;
     * callers must keep that order.
     */
    private static String buildForfeitMessage(PkInfoMessage.UsersBean loseUser, PkInfoMessage.UsersBean winUser, int channel) {
        String winNickName = winUser.getNickname();
        int winPoll = winUser.getPoll();
        String loseNickName = loseUser.getNickname();
        int losePoll = loseUser.getPoll();
        // Format arguments are loser name, winner name, winner name, winner poll, loser name,
        // loser poll; channels other than 0 and 1 give null.
        if (channel == 0) {
            return AppContextHolder.getContext().getString(R.string.str_system_end_vote_exp, loseNickName, winNickName, winNickName, String.valueOf(winPoll), loseNickName, String.valueOf(losePoll));
        } else if (channel == 1) {
            return AppContextHolder.getContext().getString(R.string.str_system_end_coins_exp, loseNickName, winNickName, winNickName, String.valueOf(winPoll), loseNickName, String.valueOf(losePoll));
        }
        return null;
    }
}
