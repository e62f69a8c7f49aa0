/*
 * Shows a family join-request message with the applicant's rounded avatar, name and id, plus a
 * button that opens the family's apply list. The extra JSON is mapped to a FamilyApplyBean with
 * JsonUtils. newView stores the ViewHolder tag and the context field that the click handler in
 * bindView uses. getContentSummary always returns the fixed preview [Family Apply].
 */
package io.rong.imkit.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telritix.quabevo.common.JsonUtils;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.family.FamilyService;

import io.rong.imkit.R;
import io.rong.imkit.bean.FamilyApplyBean;
import io.rong.imkit.custommessage.FamilyApplyMsg;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = FamilyApplyMsg.class, showPortrait = true, centerInHorizontal = false)
public class FamilyApplyItemProvider extends IContainerItemProvider.MessageProvider<FamilyApplyMsg> {
    public static final String TAG = "FamilyApplyItemProvider";

    /**
     * Taken from the latest newView call and used by every deal-button click; it is null until
     * newView runs.
     */
    private Context context;


    @Override
    public void bindView(View v, int position, FamilyApplyMsg content, UIMessage message) {
        ViewHolder viewHolder = (ViewHolder) v.getTag();
        String extra = content.getExtra();
        FamilyApplyBean familyApplyBean = JsonUtils.fromJson(extra, FamilyApplyBean.class);
        // When the extra does not map to a bean, the row is cleared and no click listener is set.
        if (familyApplyBean != null) {
            ImageLoadUtils.loadRoundedImage(viewHolder.ivAvatar, familyApplyBean.getApplyHeadImg());
            viewHolder.tvName.setText(familyApplyBean.getApplyName());
            // The id is wrapped in brackets after a prefix, so an applyId of 123 displays as
            // (id:123).
            viewHolder.tvId.setText("(id:" + familyApplyBean.getApplyId() + ")");
            viewHolder.tvDeal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The service is looked up at click time. The family id comes from the bean
                    // captured when this row was bound, so each rebind installs a new listener
                    // carrying its own bean.
                    FamilyService roomService = ServiceLocator.getService(FamilyService.class);
                    roomService.openApplyList(context, familyApplyBean.getFamilyId());
                }
            });
        } else {
            // Clearing every field, including the listener, keeps an unparsable message from
            // showing or acting on data from an earlier binding.
            viewHolder.ivAvatar.setImageDrawable(null);
            viewHolder.tvName.setText("");
            viewHolder.tvId.setText("");
            viewHolder.tvDeal.setOnClickListener(null);
        }
    }

    class ViewHolder {

        TextView tvName;
        TextView tvId;
        TextView tvDeal;
        ImageView ivAvatar;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated without a parent, so the row comes back unattached and the root layout params
        // are not applied here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_family_apply_message, null);
        this.context = context;
        ViewHolder holder = new ViewHolder();
        holder.tvName = (TextView) view.findViewById(R.id.family_apply_name);
        holder.tvId = (TextView) view.findViewById(R.id.family_apply_id);
        holder.tvDeal = view.findViewById(R.id.family_apply_deal);
        holder.ivAvatar = (ImageView) view.findViewById(R.id.family_apply_avatar);
        view.setTag(holder);
        return view;
    }

    @Override
    public Spannable getContentSummary(FamilyApplyMsg data) {

        return new SpannableString("[Family Apply]");
    }

    @Override
    public void onItemClick(View view, int position, FamilyApplyMsg content, UIMessage message) {

    }
}
