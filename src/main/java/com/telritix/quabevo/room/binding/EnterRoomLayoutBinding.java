/*
 * Binds the eight views of the enter_room_layout layout under a RelativeLayout root, including an
 * avatar view, nested RelativeLayout and LinearLayout groups, text views, images and an
 * SVGAImageView, and exposes them as public final fields. Both inflate overloads inflate the
 * layout and call bind, which can also take a view that is already inflated. bind searches the
 * whole subtree of the root by id in a fixed order. It creates the binding only if all eight are
 * found and otherwise throws a NullPointerException naming the first missing id, so no field of a
 * returned instance is null.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.opensource.svgaplayer.SVGAImageView;
import com.telritix.quabevo.common.widget.OvalImageView;
import com.telritix.quabevo.room.R;

public final class EnterRoomLayoutBinding implements ViewBinding {
    /**
     * The root is stored as a RelativeLayout, and the same object is returned by getRootView and,
     * typed as View, by getRoot.
     */
    private final RelativeLayout rootView;

    public final OvalImageView enterRoomAvatar;

    /**
     * This is a RelativeLayout nested inside the root. findViewById searches all descendants, so
     * nested views such as this one and enterRoomLayout are found whatever their depth.
     */
    public final RelativeLayout enterRoomEffect;

    public final ImageView enterRoomFrame;

    public final LinearLayout enterRoomLayout;

    public final TextView enterRoomName;

    public final TextView enterRoomNormal;

    public final ImageView enterRoomRide;

    /**
     * This is a view type from the SVGA player library, and bind requires it just like every other
     * child.
     */
    public final SVGAImageView rideSvgaImageView;

    @Override
    public View getRoot() {
        return this.getRootView();
    }

    /**
     * The constructor is private, so bind is the only way to create an instance. It assigns each
     * field once, in the same order as its parameters.
     */
    private EnterRoomLayoutBinding(RelativeLayout rootView, OvalImageView enterRoomAvatar,
            RelativeLayout enterRoomEffect, ImageView enterRoomFrame, LinearLayout enterRoomLayout,
            TextView enterRoomName, TextView enterRoomNormal, ImageView enterRoomRide,
            SVGAImageView rideSvgaImageView) {
        this.rootView = rootView;
        this.enterRoomAvatar = enterRoomAvatar;
        this.enterRoomEffect = enterRoomEffect;
        this.enterRoomFrame = enterRoomFrame;
        this.enterRoomLayout = enterRoomLayout;
        this.enterRoomName = enterRoomName;
        this.enterRoomNormal = enterRoomNormal;
        this.enterRoomRide = enterRoomRide;
        this.rideSvgaImageView = rideSvgaImageView;
    }

    public RelativeLayout getRootView() {
        return this.rootView;
    }

    public static EnterRoomLayoutBinding inflate(LayoutInflater inflater) {
        // This passes a null parent and false, so the returned root is not attached to anything.
        return inflate(inflater, null, false);
    }

    public static EnterRoomLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The layout is always inflated without attaching it, and the root is added to parent
        // afterwards only on request. A true attachToParent needs a non-null parent, because
        // addView is called on it.
        View root = inflater.inflate(R.layout.enter_room_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static EnterRoomLayoutBinding bind(View rootView) {
        // Each missing view leaves this block with its id set.
        int id;
missingId: {
            // Eight lookups follow in this order, and the first null ends the block. For example,
            // if enter_room_name and ride_svgaImageView are both missing, id holds enter_room_name
            // and the later lookups never run.
            id = R.id.enter_room_avatar;
            OvalImageView enterRoomAvatar = rootView.findViewById(id);
            if (enterRoomAvatar == null) {
                break missingId;
            }

            id = R.id.enter_room_effect;
            RelativeLayout enterRoomEffect = rootView.findViewById(id);
            if (enterRoomEffect == null) {
                break missingId;
            }

            id = R.id.enter_room_frame;
            ImageView enterRoomFrame = rootView.findViewById(id);
            if (enterRoomFrame == null) {
                break missingId;
            }

            id = R.id.enter_room_layout;
            LinearLayout enterRoomLayout = rootView.findViewById(id);
            if (enterRoomLayout == null) {
                break missingId;
            }

            id = R.id.enter_room_name;
            TextView enterRoomName = rootView.findViewById(id);
            if (enterRoomName == null) {
                break missingId;
            }

            id = R.id.enter_room_normal;
            TextView enterRoomNormal = rootView.findViewById(id);
            if (enterRoomNormal == null) {
                break missingId;
            }

            id = R.id.enter_room_ride;
            ImageView enterRoomRide = rootView.findViewById(id);
            if (enterRoomRide == null) {
                break missingId;
            }

            // This is the last check. If every other view is present but this one is not, the
            // error names ride_svgaImageView.
            id = R.id.ride_svgaImageView;
            SVGAImageView rideSvgaImageView = rootView.findViewById(id);
            if (rideSvgaImageView == null) {
                break missingId;
            }

            // The cast to RelativeLayout is reached only when all eight lookups succeed, and it
            // throws ClassCastException if the root has another type.
            return new EnterRoomLayoutBinding((RelativeLayout) rootView, enterRoomAvatar,
                    enterRoomEffect, enterRoomFrame, enterRoomLayout, enterRoomName, enterRoomNormal,
                    enterRoomRide, rideSvgaImageView);
        }
        // getResourceName returns package:type/entry, so the message ends in the entry of the
        // missing id, such as id/enter_room_ride.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
