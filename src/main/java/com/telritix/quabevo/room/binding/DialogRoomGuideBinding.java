/*
 * Wraps the views of the dialog_room_guide layout in one object, so callers get six typed children
 * of a RelativeLayout root as public final fields instead of doing their own lookups. Both inflate
 * overloads inflate the layout and hand the root to bind, and bind can also be called on a view
 * that is already inflated. bind looks up every child by id and returns an instance only when all
 * six are found. Otherwise it throws with the resource name of the first id that is missing, so a
 * caller never gets a partly filled binding.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.common.widget.UserSexOrCountryView;
import com.telritix.quabevo.room.R;

public final class DialogRoomGuideBinding implements ViewBinding {
    /**
     * The root is kept with its concrete type so that getRootView can return a RelativeLayout with
     * no cast, while getRoot returns the same object as a plain View.
     */
    private final RelativeLayout rootView;

    public final UserSexOrCountryView guideAge;

    public final ImageView guideAvatar;

    public final ImageView guideClose;

    public final TextView guideDesc;

    public final TextView guideGo;

    public final TextView guideName;

    @Override
    public View getRoot() {
        // This delegates to getRootView, so both accessors return the same root object.
        return this.getRootView();
    }

    /**
     * The constructor is private, so bind is the only way to create an instance, and every field
     * is non-null once it has been built.
     */
    private DialogRoomGuideBinding(RelativeLayout rootView, UserSexOrCountryView guideAge, ImageView guideAvatar,
            ImageView guideClose, TextView guideDesc, TextView guideGo, TextView guideName) {
        this.rootView = rootView;
        this.guideAge=guideAge;
        this.guideAvatar=guideAvatar;
        this.guideClose=guideClose;
        this.guideDesc=guideDesc;
        this.guideGo=guideGo;
        this.guideName=guideName;
    }

    public RelativeLayout getRootView() {
        return this.rootView;
    }

    public static DialogRoomGuideBinding inflate(LayoutInflater inflater) {
        // This passes a null parent and false, so the inflated root is not attached to any view
        // group and no parent is used to build its layout params.
        return inflate(inflater, null, false);
    }

    public static DialogRoomGuideBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The layout is always inflated with attachToRoot false and is added to parent afterwards
        // if asked, while a non-null parent still supplies the layout params. When attachToParent
        // is true, parent must not be null, because addView is called on it.
        View root = inflater.inflate(R.layout.dialog_room_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogRoomGuideBinding bind(View rootView) {
        // Each missing view leaves this block with its id set.
        int id;
missingId: {
            // The lookups run in this fixed order, so when several views are absent the error
            // names the earliest one. For example, if room_guide_avatar and room_guide_name are
            // both missing, id holds room_guide_avatar at the first break.
            id = R.id.room_guide_age;
            UserSexOrCountryView guideAge = rootView.findViewById(id);
            if (guideAge == null) {
                break missingId;
            }

            id = R.id.room_guide_avatar;
            ImageView guideAvatar = rootView.findViewById(id);
            if (guideAvatar == null) {
                break missingId;
            }

            id = R.id.room_guide_close;
            ImageView guideClose = rootView.findViewById(id);
            if (guideClose == null) {
                break missingId;
            }

            id = R.id.room_guide_desc;
            TextView guideDesc = rootView.findViewById(id);
            if (guideDesc == null) {
                break missingId;
            }

            id = R.id.room_guide_go;
            TextView guideGo = rootView.findViewById(id);
            if (guideGo == null) {
                break missingId;
            }

            id = R.id.room_guide_name;
            TextView guideName = rootView.findViewById(id);
            if (guideName == null) {
                break missingId;
            }

            // This cast is reached only after all six lookups succeed, and it throws
            // ClassCastException if rootView is not a RelativeLayout.
            return new DialogRoomGuideBinding((RelativeLayout) rootView, guideAge,
                    guideAvatar, guideClose, guideDesc, guideGo,guideName);
        }
        // getResourceName returns a string in package:type/entry form, so a missing
        // room_guide_close gives a message that ends in id/room_guide_close.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
