/*
 * Holds typed references to the ten required views of the layout fragment_vip, reached either by
 * inflating through the inflate overloads or by passing an existing view to bind. bind looks up
 * each id in a fixed order and builds the instance only when all ten are present; otherwise it
 * throws with the resource name of the first missing id.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.vip.NestGridView;

public final class VipBinding implements ViewBinding {
    /**
     * Exposed only through getRoot; it is the view given to bind, cast to RelativeLayout.
     */
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final CamdyImageView camdyImageView;

    @NonNull
    public final NestGridView gridView;

    @NonNull
    public final LinearLayout llBottomSub;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final TextView tvPriviledges;

    @NonNull
    public final TextView tvSubcirbe;

    @NonNull
    public final TextView tvTilte;

    @NonNull
    public final TextView tvTip;

    @NonNull
    public final TextView tvValidVip;

    /**
     * Called only from bind after every view has passed its null check. Several adjacent TextView
     * parameters share a type, so their order must match the call in bind.
     */
    private VipBinding(@NonNull RelativeLayout root, @NonNull CamdyImageView camdyImageView,
                       @NonNull NestGridView gridView, @NonNull LinearLayout llBottomSub,
                       @NonNull ScrollView scrollView, @NonNull TextView tvPrice,
                       @NonNull TextView tvPriviledges, @NonNull TextView tvSubcirbe,
                       @NonNull TextView tvTilte, @NonNull TextView tvTip,
                       @NonNull TextView tvValidVip) {
        this.root = root;
        this.camdyImageView = camdyImageView;
        this.gridView = gridView;
        this.llBottomSub = llBottomSub;
        this.scrollView = scrollView;
        this.tvPrice = tvPrice;
        this.tvPriviledges = tvPriviledges;
        this.tvSubcirbe = tvSubcirbe;
        this.tvTilte = tvTilte;
        this.tvTip = tvTip;
        this.tvValidVip = tvValidVip;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static VipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent set to true requires a non-null parent. The root is inflated with
     * attachToRoot false so the returned view is the root itself, and it is added to the parent
     * before bind checks its children.
     */
    @NonNull
    public static VipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                     boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_vip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a RelativeLayout that contains all ten ids, or bind throws
     * ClassCastException or NullPointerException respectively.
     */
    @NonNull
    public static VipBinding bind(@NonNull View rootView) {
        // Kept outside the labeled block so it still holds the failing id after a break.
        int id;
        missingId: {
            id = R.id.camdyImageView;
            CamdyImageView camdyImageView = rootView.findViewById(id);
            if (camdyImageView == null) {
                break missingId;
            }

            id = R.id.gridView;
            NestGridView gridView = rootView.findViewById(id);
            if (gridView == null) {
                break missingId;
            }

            id = R.id.ll_bottom_sub;
            LinearLayout llBottomSub = rootView.findViewById(id);
            if (llBottomSub == null) {
                break missingId;
            }

            id = R.id.scrollView;
            ScrollView scrollView = rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.tv_price;
            TextView tvPrice = rootView.findViewById(id);
            if (tvPrice == null) {
                break missingId;
            }

            id = R.id.tv_priviledges;
            TextView tvPriviledges = rootView.findViewById(id);
            if (tvPriviledges == null) {
                break missingId;
            }

            // The id is tv_subscirbe while the field is tvSubcirbe, so the two spellings differ.
            id = R.id.tv_subscirbe;
            TextView tvSubcirbe = rootView.findViewById(id);
            if (tvSubcirbe == null) {
                break missingId;
            }

            id = R.id.tv_tilte;
            TextView tvTilte = rootView.findViewById(id);
            if (tvTilte == null) {
                break missingId;
            }

            id = R.id.tv_tip;
            TextView tvTip = rootView.findViewById(id);
            if (tvTip == null) {
                break missingId;
            }

            id = R.id.tv_valid_vip;
            TextView tvValidVip = rootView.findViewById(id);
            if (tvValidVip == null) {
                break missingId;
            }

            // Reached only when all ten lookups succeed; the cast of rootView happens here.
            return new VipBinding((RelativeLayout) rootView, camdyImageView, gridView, llBottomSub,
                    scrollView, tvPrice, tvPriviledges, tvSubcirbe, tvTilte, tvTip, tvValidVip);
        }
        // The first missing id is named in package:type/entry form, e.g. ending in id/tv_tip if
        // only that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
