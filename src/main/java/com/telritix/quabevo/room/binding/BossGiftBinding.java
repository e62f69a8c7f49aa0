/*
 * Binds the seven required child views of the dialog_boss_gift layout, each an ImageView or
 * TextView, to final fields under a RelativeLayout root. The inflate overloads build the layout
 * and pass its root to bind. bind checks each boss_gift_ id in order, throws naming the first
 * missing one, and otherwise hands all references to the private constructor.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.room.R;

public final class BossGiftBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final ImageView chat;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView num;

  @NonNull
  public final TextView value;

  /**
   * Only bind calls this, after confirming each view is non-null. bg, chat, close and icon share
   * the ImageView type, and desc, num and value share TextView, so the compiler does not catch a
   * wrong argument order.
   */
  private BossGiftBinding(@NonNull RelativeLayout rootView, @NonNull ImageView bg,
      @NonNull ImageView chat, @NonNull ImageView close, @NonNull TextView desc,
      @NonNull ImageView icon, @NonNull TextView num, @NonNull TextView value) {
    this.rootView = rootView;
    this.bg = bg;
    this.chat = chat;
    this.close = close;
    this.desc = desc;
    this.icon = icon;
    this.num = num;
    this.value = value;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BossGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then adds the root to parent only on request; attachToParent true
   * needs a non-null parent.
   */
  @NonNull
  public static BossGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_boss_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BossGiftBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // First of seven lookups. If boss_gift_bg is missing, id still holds R.id.boss_gift_bg when
      // the break reaches the error path.
      id = R.id.boss_gift_bg;
      ImageView bg = rootView.findViewById(id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.boss_gift_chat;
      ImageView chat = rootView.findViewById(id);
      if (chat == null) {
        break missingId;
      }

      id = R.id.boss_gift_close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.boss_gift_desc;
      TextView desc = rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.boss_gift_icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.boss_gift_num;
      TextView num = rootView.findViewById(id);
      if (num == null) {
        break missingId;
      }

      id = R.id.boss_gift_value;
      TextView value = rootView.findViewById(id);
      if (value == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type throws
      // ClassCastException.
      return new BossGiftBinding((RelativeLayout) rootView, bg, chat, close, desc, icon, num,
          value);
    }
    // Runs only after a break, turning the failing id into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
