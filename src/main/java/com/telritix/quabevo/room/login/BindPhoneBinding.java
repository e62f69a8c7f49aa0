/*
 * Holds the views of the phone-binding screen, found once in its layout. inflate creates the
 * layout, attaches it to the parent only on request, and then calls bind. bind checks the four
 * required ids in order and stops at the first one that is absent. It reports that id's resource
 * name in a NullPointerException, and otherwise returns a binding around the LinearLayout root.
 */
package com.telritix.quabevo.room.login;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.telritix.quabevo.room.R;

/**
 * Views of bind_phone (BindPhoneActivity), looked up once.
 */
public final class BindPhoneBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final ImageView back;

    public final TextView tvCode;

    public final EditText phoneEt;

    public final TextView tvNext;

    private BindPhoneBinding(LinearLayout rootView, ImageView back, TextView tvCode, EditText phoneEt, TextView tvNext) {
        this.rootView = rootView;
        this.back = back;
        this.tvCode = tvCode;
        this.phoneEt = phoneEt;
        this.tvNext = tvNext;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static BindPhoneBinding inflate(LayoutInflater inflater) {
        // Without a parent no layout params come from one and nothing is attached.
        return inflate(inflater, null, false);
    }

    public static BindPhoneBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; adding the root is a separate step, and it needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.bind_phone, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BindPhoneBinding bind(View rootView) {
        int id;
        // Every lookup first records its id, so the code after the block knows which view is
        // absent.
        missingId: {
            id = R.id.back;
            ImageView back = rootView.findViewById(id);
            if (back == null) {
                break missingId;
            }

            id = R.id.tv_code;
            TextView tvCode = rootView.findViewById(id);
            if (tvCode == null) {
                break missingId;
            }

            id = R.id.phone_et;
            EditText phoneEt = rootView.findViewById(id);
            if (phoneEt == null) {
                break missingId;
            }

            id = R.id.tv_next;
            TextView tvNext = rootView.findViewById(id);
            if (tvNext == null) {
                break missingId;
            }

            // Fails with a cast error if the layout's root is not a LinearLayout.
            return new BindPhoneBinding((LinearLayout) rootView, back, tvCode, phoneEt, tvNext);
        }
        // Runs only when one of the lookups above broke out of the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
