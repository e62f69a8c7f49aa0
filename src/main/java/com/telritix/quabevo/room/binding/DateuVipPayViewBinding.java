/*
 * Binds the dateu_vip_pay_view layout, a RelativeLayout root with sixteen children: a body
 * LinearLayout and an examine LinearLayout, a background image, three icons, a RadioGroup with two
 * RadioButtons, a RecyclerView and six TextViews. inflate builds the view tree and passes its root
 * to bind. bind finds each child by id in declaration order and constructs the binding only when
 * all sixteen exist, otherwise it throws with the first missing id's name. The fields are final
 * and set once, so a binding stays tied to the hierarchy it was built from, and a new root needs a
 * new call to bind.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telritix.quabevo.room.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class DateuVipPayViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bodyLayout;

  @NonNull
  public final ImageView imgBackground;

  @NonNull
  public final ImageView ivDokypay;

  @NonNull
  public final ImageView ivGp;

  @NonNull
  public final ImageView ivIc;

  @NonNull
  public final LinearLayout llExamine;

  /**
   * rbDokypay and rbGoogle are bound separately from rgPayway, and the binding records no link
   * between them. Whether they sit inside that RadioGroup is decided by the layout alone.
   */
  @NonNull
  public final RadioButton rbDokypay;

  @NonNull
  public final RadioButton rbGoogle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RadioGroup rgPayway;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvConfirmPrice;

  @NonNull
  public final TextView tvConfirmProductName;

  @NonNull
  public final TextView tvConfirmProductNameTip;

  @NonNull
  public final TextView tvPopTitle;

  @NonNull
  public final TextView tvVipTipContent;

  private DateuVipPayViewBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bodyLayout, @NonNull ImageView imgBackground,
      @NonNull ImageView ivDokypay, @NonNull ImageView ivGp, @NonNull ImageView ivIc,
      @NonNull LinearLayout llExamine, @NonNull RadioButton rbDokypay,
      @NonNull RadioButton rbGoogle, @NonNull RecyclerView recyclerView,
      @NonNull RadioGroup rgPayway, @NonNull TextView tvConfirm, @NonNull TextView tvConfirmPrice,
      @NonNull TextView tvConfirmProductName, @NonNull TextView tvConfirmProductNameTip,
      @NonNull TextView tvPopTitle, @NonNull TextView tvVipTipContent) {
    this.rootView = rootView;
    this.bodyLayout = bodyLayout;
    this.imgBackground = imgBackground;
    this.ivDokypay = ivDokypay;
    this.ivGp = ivGp;
    this.ivIc = ivIc;
    this.llExamine = llExamine;
    this.rbDokypay = rbDokypay;
    this.rbGoogle = rbGoogle;
    this.recyclerView = recyclerView;
    this.rgPayway = rgPayway;
    this.tvConfirm = tvConfirm;
    this.tvConfirmPrice = tvConfirmPrice;
    this.tvConfirmProductName = tvConfirmProductName;
    this.tvConfirmProductNameTip = tvConfirmProductNameTip;
    this.tvPopTitle = tvPopTitle;
    this.tvVipTipContent = tvVipTipContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DateuVipPayViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the returned root is not in any hierarchy yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DateuVipPayViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching is requested. The view gets the parent's params
    // here but is added only by the explicit addView, so a null parent with attachToParent true
    // throws NullPointerException there.
    View root = inflater.inflate(R.layout.dateu_vip_pay_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DateuVipPayViewBinding bind(@NonNull View rootView) {
    // The id of the last looked-up view is kept so a missing one can be reported by name.
    int id;
    // The labelled block gives a single exit. Every failed lookup breaks out to the error path
    // below, while success returns from inside, so code after the block runs only on failure.
    missingId: {
      id = R.id.body_layout;
      LinearLayout bodyLayout = rootView.findViewById(id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = R.id.img_background;
      ImageView imgBackground = rootView.findViewById(id);
      if (imgBackground == null) {
        break missingId;
      }

      id = R.id.iv_dokypay;
      ImageView ivDokypay = rootView.findViewById(id);
      if (ivDokypay == null) {
        break missingId;
      }

      id = R.id.iv_gp;
      ImageView ivGp = rootView.findViewById(id);
      if (ivGp == null) {
        break missingId;
      }

      id = R.id.iv_ic;
      ImageView ivIc = rootView.findViewById(id);
      if (ivIc == null) {
        break missingId;
      }

      id = R.id.ll_examine;
      LinearLayout llExamine = rootView.findViewById(id);
      if (llExamine == null) {
        break missingId;
      }

      id = R.id.rb_dokypay;
      RadioButton rbDokypay = rootView.findViewById(id);
      if (rbDokypay == null) {
        break missingId;
      }

      id = R.id.rb_google;
      RadioButton rbGoogle = rootView.findViewById(id);
      if (rbGoogle == null) {
        break missingId;
      }

      // findViewById searches only this rootView's subtree, so another layout that uses the same
      // recyclerView id does not interfere with this lookup.
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rg_payway;
      RadioGroup rgPayway = rootView.findViewById(id);
      if (rgPayway == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_confirm_price;
      TextView tvConfirmPrice = rootView.findViewById(id);
      if (tvConfirmPrice == null) {
        break missingId;
      }

      id = R.id.tv_confirm_product_name;
      TextView tvConfirmProductName = rootView.findViewById(id);
      if (tvConfirmProductName == null) {
        break missingId;
      }

      id = R.id.tv_confirm_product_name_tip;
      TextView tvConfirmProductNameTip = rootView.findViewById(id);
      if (tvConfirmProductNameTip == null) {
        break missingId;
      }

      id = R.id.tv_pop_title;
      TextView tvPopTitle = rootView.findViewById(id);
      if (tvPopTitle == null) {
        break missingId;
      }

      id = R.id.tv_vip_tip_content;
      TextView tvVipTipContent = rootView.findViewById(id);
      if (tvVipTipContent == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order. Swapping two views of the
      // same type, for example two TextViews, would still compile.
      return new DateuVipPayViewBinding((RelativeLayout) rootView, bodyLayout, imgBackground,
          ivDokypay, ivGp, ivIc, llExamine, rbDokypay, rbGoogle, recyclerView, rgPayway, tvConfirm,
          tvConfirmPrice, tvConfirmProductName, tvConfirmProductNameTip, tvPopTitle,
          tvVipTipContent);
    }
    // The id variable still holds the lookup that failed. With sixteen checks, a layout lacking
    // both iv_gp and rg_payway reports only iv_gp, because iv_gp is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
