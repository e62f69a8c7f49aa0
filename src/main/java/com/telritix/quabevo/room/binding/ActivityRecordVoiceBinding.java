/*
 * Holds typed references to the views of the activity_record_voice layout, so callers can reach
 * them without repeated lookups. A caller gets an instance from one of the two inflate overloads,
 * which inflate the layout and hand the root to bind, or calls bind directly on a view tree it
 * already has. bind looks up every required child by id in a fixed order. It either builds the
 * binding from all of them or throws an exception naming the first id it could not find. Once
 * built, the instance only hands out the same references and keeps no other state.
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

import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.widget.RecordView;

/**
 * Every field is final and set once in the private constructor. The only way to get an instance is
 * bind, which the inflate overloads also call, and bind reaches the constructor only after every
 * lookup returned a view, so every public field of a returned binding is non-null.
 */
public final class ActivityRecordVoiceBinding implements ViewBinding {

    /**
     * Kept private and exposed through getRoot; it is the same view passed to bind, cast to
     * RelativeLayout.
     */
    private final RelativeLayout rootView;

    public final LinearLayout listenerLayout;

    public final ImageView listenerPlay;

    public final ImageView listenerRetry;

    public final TextView listenerText;

    public final TextView listenerTime;

    public final ImageView publicReviewIcon;

    public final LinearLayout publicReviewLayout;

    public final TextView publicReviewText;

    public final LinearLayout readLayout;

    public final ImageView recordBack;

    public final TextView recordDesc;

    public final LinearLayout recordLayout;

    public final TextView recordMidTime;

    public final ImageView recordRetry;

    public final RelativeLayout recordRightLayout;

    public final TextView recordShuffle;

    public final TextView recordTime;

    public final TextView recordTitle;

    /**
     * Typed as RecordView, so the lookup for record_view in bind casts to that class.
     */
    public final RecordView recordView;

    public final ImageView startRecord;

    public final ImageView uploadImage;

    public final LinearLayout voiceLayout;

    public final ImageView voiceMidPlay;

    public final TextView voiceMidText;

    public final ImageView voiceRightPlay;

    public final TextView voiceRightText;

    public final TextView voiceRightTime;

    /**
     * Only bind calls this, after checking each view for null; it stores the 27 child references
     * and the root unchanged.
     */
    private ActivityRecordVoiceBinding(RelativeLayout rootView,
            LinearLayout listenerLayout,
            ImageView listenerPlay,
            ImageView listenerRetry,
            TextView listenerText,
            TextView listenerTime,
            ImageView publicReviewIcon,
            LinearLayout publicReviewLayout,
            TextView publicReviewText,
            LinearLayout readLayout,
            ImageView recordBack,
            TextView recordDesc,
            LinearLayout recordLayout,
            TextView recordMidTime,
            ImageView recordRetry,
            RelativeLayout recordRightLayout,
            TextView recordShuffle,
            TextView recordTime,
            TextView recordTitle,
            RecordView recordView,
            ImageView startRecord,
            ImageView uploadImage,
            LinearLayout voiceLayout,
            ImageView voiceMidPlay,
            TextView voiceMidText,
            ImageView voiceRightPlay,
            TextView voiceRightText,
            TextView voiceRightTime) {
        this.rootView = rootView;
        this.listenerLayout = listenerLayout;
        this.listenerPlay = listenerPlay;
        this.listenerRetry = listenerRetry;
        this.listenerText = listenerText;
        this.listenerTime = listenerTime;
        this.publicReviewIcon = publicReviewIcon;
        this.publicReviewLayout = publicReviewLayout;
        this.publicReviewText = publicReviewText;
        this.readLayout = readLayout;
        this.recordBack = recordBack;
        this.recordDesc = recordDesc;
        this.recordLayout = recordLayout;
        this.recordMidTime = recordMidTime;
        this.recordRetry = recordRetry;
        this.recordRightLayout = recordRightLayout;
        this.recordShuffle = recordShuffle;
        this.recordTime = recordTime;
        this.recordTitle = recordTitle;
        this.recordView = recordView;
        this.startRecord = startRecord;
        this.uploadImage = uploadImage;
        this.voiceLayout = voiceLayout;
        this.voiceMidPlay = voiceMidPlay;
        this.voiceMidText = voiceMidText;
        this.voiceRightPlay = voiceRightPlay;
        this.voiceRightText = voiceRightText;
        this.voiceRightTime = voiceRightTime;
    }

    /**
     * Narrows the ViewBinding return type from View to RelativeLayout, so callers can use
     * RelativeLayout methods on the root without a cast.
     */
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so inflation gets no layout params from a parent and the returned root
     * is not attached to anything; the caller attaches it.
     */
    public static ActivityRecordVoiceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always passes false to LayoutInflater and adds the view itself. With a non-null parent and
     * true, LayoutInflater would return the parent, and bind would then search the wrong view. The
     * parent, when non-null, still supplies layout params during inflation. If attachToParent is
     * true, parent must be non-null, or addView throws a NullPointerException.
     */
    public static ActivityRecordVoiceBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_record_voice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * findViewById searches rootView itself and all its descendants, and it returns the first
     * match when an id appears more than once. The ids are checked in declaration order, so if
     * both record_title and voice_layout are absent, the exception names only record_title. A view
     * of the wrong class under an id, or a root that is not a RelativeLayout, fails with
     * ClassCastException rather than with the missing-view error.
     */
    public static ActivityRecordVoiceBinding bind(View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // Each failed lookup jumps out of this labelled block with id still holding the id just
        // tried. The success path returns from inside the block, so the code after it runs only on
        // failure.
        missingId: {
            id = R.id.listener_layout;
            LinearLayout listenerLayout = rootView.findViewById(id);
            if (listenerLayout == null) {
                break missingId;
            }

            id = R.id.listener_play;
            ImageView listenerPlay = rootView.findViewById(id);
            if (listenerPlay == null) {
                break missingId;
            }

            id = R.id.listener_retry;
            ImageView listenerRetry = rootView.findViewById(id);
            if (listenerRetry == null) {
                break missingId;
            }

            id = R.id.listener_text;
            TextView listenerText = rootView.findViewById(id);
            if (listenerText == null) {
                break missingId;
            }

            id = R.id.listener_time;
            TextView listenerTime = rootView.findViewById(id);
            if (listenerTime == null) {
                break missingId;
            }

            id = R.id.public_review_icon;
            ImageView publicReviewIcon = rootView.findViewById(id);
            if (publicReviewIcon == null) {
                break missingId;
            }

            id = R.id.public_review_layout;
            LinearLayout publicReviewLayout = rootView.findViewById(id);
            if (publicReviewLayout == null) {
                break missingId;
            }

            id = R.id.public_review_text;
            TextView publicReviewText = rootView.findViewById(id);
            if (publicReviewText == null) {
                break missingId;
            }

            id = R.id.read_layout;
            LinearLayout readLayout = rootView.findViewById(id);
            if (readLayout == null) {
                break missingId;
            }

            id = R.id.record_back;
            ImageView recordBack = rootView.findViewById(id);
            if (recordBack == null) {
                break missingId;
            }

            id = R.id.record_desc;
            TextView recordDesc = rootView.findViewById(id);
            if (recordDesc == null) {
                break missingId;
            }

            id = R.id.record_layout;
            LinearLayout recordLayout = rootView.findViewById(id);
            if (recordLayout == null) {
                break missingId;
            }

            id = R.id.record_mid_time;
            TextView recordMidTime = rootView.findViewById(id);
            if (recordMidTime == null) {
                break missingId;
            }

            id = R.id.record_retry;
            ImageView recordRetry = rootView.findViewById(id);
            if (recordRetry == null) {
                break missingId;
            }

            id = R.id.record_right_layout;
            RelativeLayout recordRightLayout = rootView.findViewById(id);
            if (recordRightLayout == null) {
                break missingId;
            }

            id = R.id.record_shuffle;
            TextView recordShuffle = rootView.findViewById(id);
            if (recordShuffle == null) {
                break missingId;
            }

            id = R.id.record_time;
            TextView recordTime = rootView.findViewById(id);
            if (recordTime == null) {
                break missingId;
            }

            id = R.id.record_title;
            TextView recordTitle = rootView.findViewById(id);
            if (recordTitle == null) {
                break missingId;
            }

            id = R.id.record_view;
            // The found view is cast to RecordView, so the layout must put that class under
            // record_view.
            RecordView recordView = rootView.findViewById(id);
            if (recordView == null) {
                break missingId;
            }

            id = R.id.start_record;
            ImageView startRecord = rootView.findViewById(id);
            if (startRecord == null) {
                break missingId;
            }

            id = R.id.upload_image;
            ImageView uploadImage = rootView.findViewById(id);
            if (uploadImage == null) {
                break missingId;
            }

            id = R.id.voice_layout;
            LinearLayout voiceLayout = rootView.findViewById(id);
            if (voiceLayout == null) {
                break missingId;
            }

            id = R.id.voice_mid_play;
            ImageView voiceMidPlay = rootView.findViewById(id);
            if (voiceMidPlay == null) {
                break missingId;
            }

            id = R.id.voice_mid_text;
            TextView voiceMidText = rootView.findViewById(id);
            if (voiceMidText == null) {
                break missingId;
            }

            id = R.id.voice_right_play;
            ImageView voiceRightPlay = rootView.findViewById(id);
            if (voiceRightPlay == null) {
                break missingId;
            }

            id = R.id.voice_right_text;
            TextView voiceRightText = rootView.findViewById(id);
            if (voiceRightText == null) {
                break missingId;
            }

            id = R.id.voice_right_time;
            TextView voiceRightTime = rootView.findViewById(id);
            if (voiceRightTime == null) {
                break missingId;
            }

            // Reached only when all 27 lookups succeeded. The argument order must match the
            // constructor's parameter order, because many neighbours share a type such as TextView
            // or ImageView, so a swap would still compile but bind the wrong views.
            return new ActivityRecordVoiceBinding((RelativeLayout) rootView, listenerLayout,
                    listenerPlay, listenerRetry, listenerText, listenerTime, publicReviewIcon,
                    publicReviewLayout, publicReviewText, readLayout, recordBack, recordDesc,
                    recordLayout, recordMidTime, recordRetry, recordRightLayout, recordShuffle,
                    recordTime, recordTitle, recordView, startRecord, uploadImage, voiceLayout,
                    voiceMidPlay, voiceMidText, voiceRightPlay, voiceRightText, voiceRightTime);
        }
        // Turns the numeric id into its full package:type/entry resource name for the message.
        // getResourceName itself throws Resources.NotFoundException if the id has no name.
        String missingId = rootView.getResources().getResourceName(id);
        // Reports the absent view as a NullPointerException whose message ends with the resource
        // name, for example id/listener_play when only that view is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
