/*
 * Renders an audit-failure chat message as a text bubble with a link that opens the audit record.
 * The bubble shows the msg field of the message's extra JSON. newView inflates the row and stores
 * a ViewHolder as the view's tag, and bindView reads that tag back, so every view passed to
 * bindView must come from newView. getContentSummary derives the same msg text for the
 * conversation-list preview.
 */
package io.rong.imkit.provider;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telritix.quabevo.common.ActivityTracker;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;

import io.rong.imkit.R;
import io.rong.imkit.custommessage.AuditFailedMessage;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import org.json.JSONObject;

@ProviderTag(messageContent = AuditFailedMessage.class, showPortrait = true, centerInHorizontal = false)
public class AuditFailedMessageProvider extends IContainerItemProvider.MessageProvider<AuditFailedMessage> {


    @Override
    public void bindView(View v, int position, AuditFailedMessage content, UIMessage message) {
        // The cast relies on the tag set in newView; a view from any other source fails here.
        ViewHolder viewHolder = (ViewHolder) v.getTag();
        Resources resources = v.getContext().getResources();
        String extra = content.getExtra();
        JSONObject json = null;
        try {
            // A null or malformed extra lands in the catch and leaves the text as it was.
            // optString returns an empty string when msg is absent.
            json = new JSONObject(extra);
            String msg = json.optString("msg");
            viewHolder.message.setText(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setClick(viewHolder.record);
    }

    private void setClick(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click uses the most recently tracked activity rather than the row's own
                // context. It does nothing when that activity is missing, finishing or destroyed.
                Activity activity = ActivityTracker.getInstance().getLastActivity();
                if (null != activity && !activity.isFinishing() && !activity.isDestroyed())
                {
                    RoomService roomService = ServiceLocator.getService(RoomService.class);
                    roomService.openAuditRecord(activity);
                }
            }
        });
    }

    class ViewHolder {
        TextView message;
        TextView record;
        View rootView;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated without a parent, so the row comes back unattached and the root layout params
        // are not applied here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_audit_failed_message, null);
        ViewHolder holder = new ViewHolder();
        holder.message = (TextView) view.findViewById(R.id.tv_message);
        holder.record = (TextView) view.findViewById(R.id.tv_view_record);
        holder.rootView = view.findViewById(R.id.rootView);
        view.setTag(holder);
        return view;
    }

    @Override
    public Spannable getContentSummary(AuditFailedMessage data) {
        String extra = data.getExtra();
        // Starts empty so a parse failure yields an empty preview rather than an exception.
        String message = "";
        try {
            JSONObject json = new JSONObject(extra);
            message = json.optString("msg");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new SpannableString(message);
    }


    @Override
    public void onItemClick(View view, int position, AuditFailedMessage content, UIMessage message) {

    }
}
