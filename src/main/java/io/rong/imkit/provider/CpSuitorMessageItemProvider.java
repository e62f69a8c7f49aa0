/*
 * Renders CP invitation and break-up messages from the JSON carried in the message extra. msgType
 * 1 shows an invitation bubble naming suitorNickName, msgType 9 shows a break-up bubble naming
 * divorceNickName, and any other value shows the raw msg text with no image. Tapping the image
 * passes the whole extra to RoomService while expireTime lies in the future, and otherwise shows
 * msg as a toast. newView stores both the ViewHolder tag and the context field that bindView and
 * the click listener depend on, so it must run before bindView.
 */
package io.rong.imkit.provider;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;

import io.rong.imkit.R;
import io.rong.imkit.custommessage.CpSuitorMsg;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import org.json.JSONException;
import org.json.JSONObject;

@ProviderTag(messageContent = CpSuitorMsg.class, showPortrait = true, centerInHorizontal = false)
public class CpSuitorMessageItemProvider extends IContainerItemProvider.MessageProvider<CpSuitorMsg> {
    /**
     * Set by each newView call and shared by every bound row for string lookup, toasts and service
     * calls. It stays null until newView has run.
     */
    private Context context;


    @Override
    public void bindView(View v, int position, CpSuitorMsg content, UIMessage message) {
        ViewHolder viewHolder = (ViewHolder) v.getTag();

        String extra = content.getExtra();
        JSONObject json = null;
        try {
            json = new JSONObject(extra);

            String msgType = json.optString("msgType");
            String msg = json.optString("msg");
            String divorceNickName = json.optString("divorceNickName");
            String suitorNickName = json.optString("suitorNickName");
            // optLong gives 0 when expireTime is missing or not numeric, so such a message always
            // counts as expired when tapped.
            final long expireTime = json.optLong("expireTime");

            // Every path first resets the text, color and image visibility, so a view bound
            // earlier does not keep its previous look.
            viewHolder.tv_send.setText(msg);
            viewHolder.tv_send.setTextColor(Color.parseColor("#FFFFFF"));
            viewHolder.image_message.setVisibility(View.GONE);
            if (TextUtils.equals("1", msgType)) {
                viewHolder.image_message.setVisibility(View.VISIBLE);
                viewHolder.rootView.setBackgroundResource(R.drawable.shape_12r_ff97ab);
                viewHolder.image_message.setImageResource(R.drawable.cp_message_suitor);
                viewHolder.tv_send.setText(context.getString(R.string.str_s_has_sent_cp_invitation_to_you, suitorNickName));
                viewHolder.tv_send.setTextColor(Color.parseColor("#FFFFFF"));
            } else if (TextUtils.equals("9", msgType)) {
                viewHolder.image_message.setVisibility(View.VISIBLE);
                viewHolder.rootView.setBackgroundResource(R.drawable.rc_ic_bubble_left);
                viewHolder.image_message.setImageResource(R.drawable.cp_message_break_up);
                viewHolder.tv_send.setText(context.getString(R.string.str_s_wants_to_break_up_with_you, divorceNickName));
                viewHolder.tv_send.setTextColor(Color.parseColor("#282828"));
            } else {
                viewHolder.rootView.setBackgroundResource(R.drawable.rc_ic_bubble_left);
                viewHolder.tv_send.setTextColor(Color.parseColor("#282828"));

            }
            viewHolder.image_message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Expiry is compared with the device clock in milliseconds. For example, an
                    // expireTime of 0 is always below the current time, so the tap only shows msg.
                    if (expireTime < System.currentTimeMillis()) {
                        ToastUtils.showToast(context, msg, Toast.LENGTH_SHORT);
                        return;
                    }
                    if (TextUtils.equals("9", msgType)) {
                        RoomService roomService = ServiceLocator.getService(RoomService.class);
                        // The full extra JSON is passed on, leaving RoomService to read the fields
                        // it needs.
                        roomService.handleDivorce(context, content.getExtra());
                    } else if (TextUtils.equals("1", msgType)) {
                        RoomService roomService = ServiceLocator.getService(RoomService.class);
                        roomService.handleSuitorInvite(context, content.getExtra());
                    } else {
                        ToastUtils.showToast(context, msg, Toast.LENGTH_SHORT);
                    }
                }
            });

        } catch (JSONException e) {
            // A parse failure clears the row to a plain bubble with no text, no image and no click
            // handler, so content from an earlier binding is not left behind.
            e.printStackTrace();
            viewHolder.tv_send.setText("");
            viewHolder.image_message.setVisibility(View.GONE);
            viewHolder.image_message.setOnClickListener(null);
            viewHolder.rootView.setBackgroundResource(R.drawable.rc_ic_bubble_left);
        }
        setClick(message, viewHolder);
    }

    private void setClick(UIMessage message, ViewHolder viewHolder) {
    }

    private void sendUserBehavior(UIMessage message) {

    }

    class ViewHolder {
        TextView tv_send;
        View rootView;
        ImageView image_message;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cp_suitor_message, null);
        this.context = context;
        ViewHolder holder = new ViewHolder();
        holder.tv_send = (TextView) view.findViewById(R.id.tv_send);
        holder.rootView = view.findViewById(R.id.rootView);
        holder.image_message = (ImageView) view.findViewById(R.id.image_message);
        view.setTag(holder);
        return view;
    }

    @Override
    public Spannable getContentSummary(CpSuitorMsg data) {
        String extra = data.getExtra();
        // Default preview that stays in place when the extra cannot be parsed.
        String message = "[❤]";
        try {
            JSONObject json = new JSONObject(extra);
            String msgType = json.optString("msgType");
            message = json.optString("msg");
            String divorceNickName = json.optString("divorceNickName");
            String suitorNickName = json.optString("suitorNickName");
            long expireTime = json.optLong("expireTime");
            // The type-specific previews use the application context, so this method also works
            // before any newView call.
            if ("1".equals(msgType)) {
                message = AppContextHolder.getContext().getString(R.string.str_s_has_sent_cp_invitation_to_you, suitorNickName);
            } else if ("9".equals(msgType)) {
                message = AppContextHolder.getContext().getString(R.string.str_s_wants_to_break_up_with_you, divorceNickName);

            } else if (TextUtils.isEmpty(message)) {
                // an empty message falls back to the heart summary
                message = "[❤]";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new SpannableString(message);
    }

    @Override
    public void onItemClick(View view, int position, CpSuitorMsg content, UIMessage message) {

    }
}
