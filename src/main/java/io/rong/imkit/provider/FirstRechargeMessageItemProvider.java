/*
 * Shows a first-recharge promotion row whose view-details text routes the user either to payment
 * or to the activity center. newView inflates the row and tags it with a ViewHolder, and bindView
 * only attaches the click handler. The row's content comes from the layout, not from the message
 * data. getContentSummary returns a fixed promotional preview.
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

import com.dynamicload.framework.context.AppContextHolder;
import com.telritix.quabevo.common.ActivityTracker;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.activity.IActivityService;
import com.telritix.service.room.RoomService;

import io.rong.imkit.R;
import io.rong.imkit.custommessage.FirstRechargeItemMessage;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@ProviderTag(messageContent = FirstRechargeItemMessage.class, showPortrait = true, centerInHorizontal = false)
public class FirstRechargeMessageItemProvider extends IContainerItemProvider.MessageProvider<FirstRechargeItemMessage> {


    @Override
    public void bindView(View v, int position, FirstRechargeItemMessage content, UIMessage message) {
        ViewHolder viewHolder = (ViewHolder) v.getTag();
        Resources resources = v.getContext().getResources();
        // Only the details text is clickable. The listener is replaced on each bind, and because
        // it captures nothing from the message, every row behaves the same.
        setClick(viewHolder.message);
    }

    private void setClick(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation targets the most recently tracked activity, and the click is ignored
                // when that activity is missing, finishing or destroyed.
                Activity activity = ActivityTracker.getInstance().getLastActivity();
                if (null != activity && !activity.isFinishing() && !activity.isDestroyed()) {
                    // The pay flag is read from the stored registration data at click time, so a
                    // change made after binding is picked up. A user already marked as paid goes
                    // to the pay page, and anyone else goes to the activity center.
                    boolean pay = UserSession.loadRegisterBean(AppContextHolder.getContext()).userInfo.isPay();
                    if (pay){
                        RoomService roomService = ServiceLocator.getService(RoomService.class);
                        roomService.openPayPage(activity,0);
                    }else {
                        IActivityService activityService = ServiceLocator.getService(IActivityService.class);
                        activityService.showActivityCenter(activity);
                    }

                }
            }
        });
    }

    class ViewHolder {
        TextView message;
        View rootView;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated without a parent, so the row comes back unattached and the root layout params
        // are not applied here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_first_recharge_message, null);
        ViewHolder holder = new ViewHolder();
        holder.message = (TextView) view.findViewById(R.id.tv_view_details);
        holder.rootView = view.findViewById(R.id.rootView);
        view.setTag(holder);
        return view;
    }

    @Override
    public Spannable getContentSummary(FirstRechargeItemMessage data) {
        // The preview text is fixed and does not depend on the message data.
        String message = "You can get 100 free coins, frames, gifts for your first purchase";
        return new SpannableString(message);
    }


    @Override
    public void onItemClick(View view, int position, FirstRechargeItemMessage content, UIMessage message) {

    }
}
