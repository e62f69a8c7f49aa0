/*
 * View binding for the dialog_room_guide_2 layout. It holds eleven child views under a
 * RelativeLayout root: an info layout, country, level and sex/age cards, an avatar, chat-now,
 * close, description, name and reject views, and an online card. inflate inflates the layout,
 * attaches it to the parent only on request, and then calls bind. bind looks up the views in
 * constructor-parameter order, not field-declaration order, and throws a NullPointerException
 * naming the first id it cannot find.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.common.widget.UserLevelView;
import com.telritix.quabevo.common.widget.UserSexOrCountryView;
import com.telritix.quabevo.room.R;

public final class DialogRoomGuide2Binding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * countryCard and sexAgeCard share the UserSexOrCountryView class. Only their ids,
     * mine_user_country_card and mine_user_sex_age_card, tell them apart.
     */
    @NonNull
    public final UserSexOrCountryView countryCard;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final TextView chatNow;

    @NonNull
    public final ImageView close;

    @NonNull
    public final TextView desc;

    @NonNull
    public final UserLevelView levelCard;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView reject;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final UserSexOrCountryView sexAgeCard;

    /**
     * Typed as a plain View, so any view class with the view_isOnline_card id satisfies the
     * lookup.
     */
    @NonNull
    public final View onlineCard;

    /**
     * The parameter order differs from the order the fields are declared above. bind passes its
     * arguments in this parameter order, so reordering parameters requires matching changes in
     * bind.
     */
    private DialogRoomGuide2Binding(@NonNull RelativeLayout rootView, @NonNull LinearLayout infoLayout,
            @NonNull UserSexOrCountryView countryCard, @NonNull UserLevelView levelCard,
            @NonNull UserSexOrCountryView sexAgeCard, @NonNull ImageView avatar, @NonNull TextView chatNow,
            @NonNull ImageView close, @NonNull TextView desc, @NonNull TextView name, @NonNull TextView reject,
            @NonNull View onlineCard) {
        this.rootView = rootView;
        this.infoLayout = infoLayout;
        this.countryCard = countryCard;
        this.levelCard = levelCard;
        this.sexAgeCard = sexAgeCard;
        this.avatar = avatar;
        this.chatNow = chatNow;
        this.close = close;
        this.desc = desc;
        this.name = name;
        this.reject = reject;
        this.onlineCard = onlineCard;
    }

    @NonNull
    public RelativeLayout getRootView() {
        return rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return getRootView();
    }

    @NonNull
    public static DialogRoomGuide2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRoomGuide2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated unattached and added by hand only when attachToParent is true. A
        // null parent in that case makes addView throw.
        View root = inflater.inflate(R.layout.dialog_room_guide_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRoomGuide2Binding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view
        int id;
        // The lookups run from info_layout to view_isOnline_card. Example: if room_guide_desc is
        // missing, the first seven views are found, then the block breaks with id set to
        // room_guide_desc, and name, reject and onlineCard are never looked up.
        missingId:
        {
            id = R.id.info_layout;
            LinearLayout infoLayout = rootView.findViewById(id);
            if (infoLayout == null) {
                break missingId;
            }

            // The field names do not match the ids. countryCard, levelCard and sexAgeCard are read
            // from ids with a mine_user_ prefix, and onlineCard from view_isOnline_card.
            id = R.id.mine_user_country_card;
            UserSexOrCountryView countryCard = rootView.findViewById(id);
            if (countryCard == null) {
                break missingId;
            }

            id = R.id.mine_user_level_card;
            UserLevelView levelCard = rootView.findViewById(id);
            if (levelCard == null) {
                break missingId;
            }

            id = R.id.mine_user_sex_age_card;
            UserSexOrCountryView sexAgeCard = rootView.findViewById(id);
            if (sexAgeCard == null) {
                break missingId;
            }

            id = R.id.room_guide_avatar;
            ImageView avatar = rootView.findViewById(id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.room_guide_chat_now;
            TextView chatNow = rootView.findViewById(id);
            if (chatNow == null) {
                break missingId;
            }

            id = R.id.room_guide_close;
            ImageView close = rootView.findViewById(id);
            if (close == null) {
                break missingId;
            }

            id = R.id.room_guide_desc;
            TextView desc = rootView.findViewById(id);
            if (desc == null) {
                break missingId;
            }

            id = R.id.room_guide_name;
            TextView name = rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            id = R.id.room_guide_reject;
            TextView reject = rootView.findViewById(id);
            if (reject == null) {
                break missingId;
            }

            id = R.id.view_isOnline_card;
            View onlineCard = rootView.findViewById(id);
            if (onlineCard == null) {
                break missingId;
            }

            // The root must be a RelativeLayout or this cast throws ClassCastException. The
            // arguments follow the constructor's parameter order.
            return new DialogRoomGuide2Binding((RelativeLayout) rootView, infoLayout, countryCard, levelCard,
                    sexAgeCard, avatar, chatNow, close, desc, name, reject, onlineCard);
        }
        // This line is reached only when some lookup returned null. The message carries the full
        // resource name of that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
