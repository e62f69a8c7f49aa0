/*
 * Binds the views of the verification-code screen's layout. inflate builds the layout without
 * attaching it, adds it to the parent only when asked, and passes the root to bind. bind looks up
 * each required view by id in a fixed order. The first id not found ends the labelled block, and
 * its resource name goes into a NullPointerException. When all ids are found, the root is cast to
 * LinearLayout and the binding keeps the references for the screen to use.
 */
package com.telritix.quabevo.room.login;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.telritix.quabevo.room.R;

/**
 * Views of activity_vertify_code (VertifyCodeActivity), looked up once.
 */
public final class ActivityVertifyCodeBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final ImageView back;

    public final TextView tvPhone;

    public final VerifyCodeEditText etVerify;

    public final TextView tvSendAgain;

    public final TextView tvVerify;

    private ActivityVertifyCodeBinding(LinearLayout rootView, ImageView back, TextView tvPhone, VerifyCodeEditText etVerify, TextView tvSendAgain, TextView tvVerify) {
        this.rootView = rootView;
        this.back = back;
        this.tvPhone = tvPhone;
        this.etVerify = etVerify;
        this.tvSendAgain = tvSendAgain;
        this.tvVerify = tvVerify;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityVertifyCodeBinding inflate(LayoutInflater inflater) {
        // Without a parent the root gets no layout params from one and is attached nowhere.
        return inflate(inflater, null, false);
    }

    public static ActivityVertifyCodeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false still takes layout params from parent; adding is done below,
        // and parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_vertify_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityVertifyCodeBinding bind(View rootView) {
        int id;
        // id is set before each lookup, so after a break it names the view that was not found.
        missingId: {
            id = R.id.back;
            ImageView back = rootView.findViewById(id);
            if (back == null) {
                break missingId;
            }

            id = R.id.tv_phone;
            TextView tvPhone = rootView.findViewById(id);
            if (tvPhone == null) {
                break missingId;
            }

            id = R.id.et_verify;
            VerifyCodeEditText etVerify = rootView.findViewById(id);
            if (etVerify == null) {
                break missingId;
            }

            id = R.id.tv_send_again;
            TextView tvSendAgain = rootView.findViewById(id);
            if (tvSendAgain == null) {
                break missingId;
            }

            id = R.id.tv_verify;
            TextView tvVerify = rootView.findViewById(id);
            if (tvVerify == null) {
                break missingId;
            }

            // The root must be a LinearLayout; a root of any other type fails this cast.
            return new ActivityVertifyCodeBinding((LinearLayout) rootView, back, tvPhone, etVerify, tvSendAgain, tvVerify);
        }
        // Reached only through a break out of the block above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
