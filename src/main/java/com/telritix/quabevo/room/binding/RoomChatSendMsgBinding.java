/*
 * Binds the room_chat_send_msg layout, whose LinearLayout root holds a message EditText and a
 * voice-send ImageView. The inflate overloads build the layout and pass the root to bind. bind
 * looks up both ids and builds the binding, or throws an exception naming the first id it cannot
 * find.
 */
package com.telritix.quabevo.room.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telritix.quabevo.room.R;

public final class RoomChatSendMsgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText messageInput;

  @NonNull
  public final ImageView voiceSendButton;

  private RoomChatSendMsgBinding(@NonNull LinearLayout rootView, @NonNull EditText messageInput,
      @NonNull ImageView voiceSendButton) {
    this.rootView = rootView;
    this.messageInput = messageInput;
    this.voiceSendButton = voiceSendButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomChatSendMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomChatSendMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by the inflater, so the same root comes back either
    // way. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.room_chat_send_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomChatSendMsgBinding bind(@NonNull View rootView) {
    // Keeps the id of each lookup so that a missing view can be named in the exception.
    int id;
    // et_comment is checked before iv_voice_message_send, so if both are missing the exception
    // names et_comment.
    missingId: {
      id = R.id.et_comment;
      EditText messageInput = rootView.findViewById(id);
      if (messageInput == null) {
        break missingId;
      }

      id = R.id.iv_voice_message_send;
      ImageView voiceSendButton = rootView.findViewById(id);
      if (voiceSendButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new RoomChatSendMsgBinding((LinearLayout) rootView, messageInput, voiceSendButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
