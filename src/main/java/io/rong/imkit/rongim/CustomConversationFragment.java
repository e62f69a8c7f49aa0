/*
 * onCreateView builds the list, its adapter and the input bar's listeners; onViewCreated registers
 * with the event bus and loads the conversation if a uri was set earlier, and setUri reloads it
 * when called later. The adapter must exist before initFragment, which clears it. After that, the
 * two onEventMainThread handlers keep the list current on the main thread, and the input methods
 * all funnel into sendMessage. mRecorder, mVoiceFile and mVoiceStart form the shared recording
 * state: a non-null mRecorder means a clip is being captured, and onDestroyView stops it, drops
 * pending timers and unregisters.
 */
package io.rong.imkit.rongim;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.eventbus.EventBus;
import io.rong.imkit.R;
import io.rong.imkit.RongIM;
import io.rong.imkit.custommessage.TipMessage;
import io.rong.imkit.datanotify.RecallBeanService;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.picture.entity.LocalMedia;
import io.rong.imkit.widget.AutoRefreshListView;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.CustomServiceConfig;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

/**
 * The app's conversation screen (its own copy of the IM kit's conversation fragment): the messages
 * of the conversation named by the uri ("rong://pkg/conversation/private?targetId=..."), loaded
 * from the IM client and kept current from the IM event bus, and an input bar that sends text,
 * an image picked from the gallery, or a voice clip recorded while the talk button is held.
 * NewConversationFragment decides before each send whether the base send may run. A message that its
 * sender recalls is handed to the recall listeners.
 */
public class CustomConversationFragment extends Fragment {

    /**
     * Request code matched in onActivityResult for the gallery pick.
     */
    private static final int REQUEST_IMAGE = 0x31;
    /**
     * Permission request code; this class does not handle the result, so recording starts only on
     * a press after the grant.
     */
    private static final int REQUEST_AUDIO = 0x32;
    /**
     * How many recent messages initFragment asks for.
     */
    private static final int HISTORY_COUNT = 30;

    /**
     * Messages that arrived while the list was not at its end.
     */
    protected int mNewMessageCount;
    /**
     * Customer service settings; the app has no customer service conversations, so it stays null.
     */
    protected CustomServiceConfig mCustomServiceConfig;
    protected boolean robotType;

    private Uri mUri;
    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    private MessageListAdapter mAdapter;
    private AutoRefreshListView mList;
    private EditText mEditText;
    /**
     * Every message, whatever its what, ends in onTimerFired; startTimer uses the what only to
     * cancel and restart its own timer.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            onTimerFired();
        }
    };
    /**
     * Non-null exactly while a recording started successfully and has not been stopped.
     */
    private MediaRecorder mRecorder;
    private File mVoiceFile;
    /**
     * Set only once start succeeded, so it times the audio and not the setup.
     */
    private long mVoiceStart;

    public void setUri(Uri uri) {
        mUri = uri;
        // Before the view exists the uri is only stored; onViewCreated loads it, because the
        // adapter is not built yet.
        if (getView() != null) {
            initFragment(uri);
        }
    }

    public Uri getUri() {
        return mUri;
    }

    /**
     * Reads the conversation from the uri, loads its latest messages and marks them read.
     */
    protected void initFragment(Uri uri) {
        if (uri == null) {
            return;
        }
        // The last path segment names the type: "private" becomes PRIVATE. A segment that is not a
        // ConversationType name throws from valueOf.
        mConversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        mTargetId = uri.getQueryParameter("targetId");
        // Emptied first so reloading another conversation does not mix rows.
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
        RongIMClient.getInstance().getHistoryMessages(mConversationType, mTargetId, -1, HISTORY_COUNT, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                // The view may have been destroyed before the load returned; then the result is
                // dropped.
                if (messages == null || mList == null) {
                    return;
                }
                // History comes newest first.
                for (int i = messages.size() - 1; i >= 0; i--) {
                    Message message = messages.get(i);
                    // Skips messages an event already added while the load was in flight, then
                    // inserts by send time; history m3, m2, m1 is added as m1, m2, m3.
                    if (mAdapter.findPosition(message.getMessageId()) < 0) {
                        mAdapter.add(UIMessage.obtain(message), mAdapter.getPositionBySendTime(message.getSentTime()));
                    }
                }
                mAdapter.notifyDataSetChanged();
                // A position past the last row scrolls to the end.
                mList.setSelection(mAdapter.getCount());
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        // Issued right away, without waiting for the load to finish.
        RongIMClient.getInstance().clearMessagesUnreadStatus(mConversationType, mTargetId, null);
    }

    public String getTargetId() {
        return mTargetId;
    }

    public Handler getHandler() {
        return mHandler;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(View view, int id) {
        return (T) view.findViewById(id);
    }

    /**
     * Override point for a subclass to supply its own adapter.
     */
    public MessageListAdapter onResolveAdapter(Context context) {
        return new MessageListAdapter(context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_fr_conversation, container, false);
        mList = findViewById(view, R.id.rc_list);
        mAdapter = onResolveAdapter(getContext());
        mList.setAdapter(mAdapter);
        mList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // At the end of the list the unseen count resets; with first 10, 5 visible and 15
                // total, 10 + 5 >= 15 counts as at end.
                if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                    mNewMessageCount = 0;
                }
            }
        });
        mEditText = findViewById(view, R.id.rc_edit_text);
        findViewById(view, R.id.rc_send_toggle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendToggleClick(v, mEditText.getText().toString());
            }
        });
        findViewById(view, R.id.rc_plugin_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_IMAGE);
            }
        });
        findViewById(view, R.id.rc_audio_input_toggle).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onVoiceInputToggleTouch(v, event);
                // Consuming ACTION_DOWN is what lets ACTION_UP and ACTION_CANCEL reach this
                // listener.
                return true;
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);
        if (mUri != null) {
            initFragment(mUri);
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // Drops pending timers so onTimerFired cannot run after the view is gone; a clip still
        // recording is stopped and not sent.
        mHandler.removeCallbacksAndMessages(null);
        stopRecording();
        super.onDestroyView();
    }

    /**
     * Sends the text of the input box; empty text is ignored. The box is cleared once sent.
     */
    public void onSendToggleClick(View v, String text) {
        // Whitespace-only text counts as empty.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            return;
        }
        TextMessage textMessage = TextMessage.obtain(text);
        // Attaches any @mentions typed in the box so the send carries them.
        MentionedInfo mentionedInfo = RongMentionManager.getInstance().onSendButtonClick();
        if (mentionedInfo != null) {
            textMessage.setMentionedInfo(mentionedInfo);
        }
        sendMessage(textMessage);
        // Cleared as soon as the send is issued, not when it succeeds.
        mEditText.setText("");
    }

    /**
     * Sends each picked image.
     */
    public void onImageResult(List<LocalMedia> selectedMedias) {
        if (selectedMedias == null) {
            return;
        }
        for (LocalMedia media : selectedMedias) {
            String path = media.getPath();
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
            sendMessage(ImageMessage.obtain(uri, uri));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // Wraps the single picked uri as a LocalMedia so gallery picks go through the same
            // path as onImageResult; a cancelled pick or no data sends nothing.
            LocalMedia media = new LocalMedia();
            media.setPath(data.getData().toString());
            media.setMimeType("image/*");
            List<LocalMedia> list = new ArrayList<>();
            list.add(media);
            onImageResult(list);
        }
    }

    /**
     * Records while the talk button is held and sends the clip on release; a cancelled touch or a
     * clip shorter than a second sends nothing.
     */
    public void onVoiceInputToggleTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Without the permission only the request is made; mRecorder stays null, so the
                // matching ACTION_UP sends nothing.
                if (ContextCompat.checkSelfPermission(v.getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_AUDIO);
                    return;
                }
                startRecording(v.getContext());
                break;
            case MotionEvent.ACTION_UP:
                File file = mVoiceFile;
                // Whole seconds, truncated: 1900 ms gives 1 and is sent, 900 ms gives 0 and is
                // not.
                int seconds = (int) ((System.currentTimeMillis() - mVoiceStart) / 1000);
                // stopRecording runs first, so the recorder is released even when the clip is too
                // short to send.
                if (stopRecording() && seconds >= 1) {
                    sendMessage(VoiceMessage.obtain(Uri.fromFile(file), seconds));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                stopRecording();
                break;
            default:
                break;
        }
    }

    private void startRecording(Context context) {
        // Ends any earlier recording so only one recorder is open at a time.
        stopRecording();
        try {
            mVoiceFile = new File(context.getCacheDir(), "voice_" + System.currentTimeMillis() + ".aac");
            mRecorder = new MediaRecorder();
            // MediaRecorder requires this order: source, output format, encoder, output file,
            // prepare, start.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mVoiceFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
            mVoiceStart = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
            // Any setup failure releases the recorder and leaves mRecorder null, so the later stop
            // reports no recording.
            if (mRecorder != null) {
                mRecorder.release();
            }
            mRecorder = null;
        }
    }

    /**
     * Returns whether a recording was running.
     */
    private boolean stopRecording() {
        if (mRecorder == null) {
            return false;
        }
        try {
            // stop can throw, for example when no audio was captured yet; the recorder is still
            // released, and the method still returns true because one existed.
            mRecorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRecorder.release();
        mRecorder = null;
        return true;
    }

    private void sendMessage(MessageContent content) {
        Message message = Message.obtain(mTargetId, mConversationType, content);
        // The callbacks do nothing; the list changes only through onEventMainThread.
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * A stored or received message of this conversation: updates its row or inserts it by send
     * time, and scrolls to it when the list is at its end or the user sent it.
     */
    public void onEventMainThread(Message message) {
        // Ignores other conversations and messages not yet stored, whose id is 0 or less.
        if (mList == null || mTargetId == null || !mTargetId.equals(message.getTargetId())
                || !message.getConversationType().equals(mConversationType) || message.getMessageId() <= 0) {
            return;
        }
        // Measured before adding, so the new row does not move the answer; last visible 19 with 20
        // rows counts as at end.
        boolean atEnd = mList.getLastVisiblePosition() >= mList.getCount() - 1;
        int position = mAdapter.findPosition(message.getMessageId());
        if (position >= 0) {
            // A known id, for example after a send status change, is updated in place instead of
            // being added twice.
            mAdapter.getItem(position).setMessage(message);
        } else {
            mAdapter.add(UIMessage.obtain(message), mAdapter.getPositionBySendTime(message.getSentTime()));
        }
        mAdapter.notifyDataSetChanged();
        if (atEnd || isSelfSendMessage(message)) {
            mList.setSelection(mAdapter.getCount());
        } else {
            // The user is reading older rows, so the list is not moved and the arrival is only
            // counted.
            mNewMessageCount++;
        }
    }

    /**
     * The sender recalled a message of this conversation: the screen's recall listeners
     * (RecallBeanService) put the notice in its row.
     */
    public void onEventMainThread(Event.RemoteMessageRecallEvent event) {
        // Only recalls of messages currently in the list reach the listeners.
        int position = mList == null ? -1 : mAdapter.findPosition(event.getMessageId());
        if (position >= 0) {
            RecallBeanService.notifyDataChange(position, mAdapter.getItem(position).getMessage(), event.getRecallNotificationMessage());
        }
    }

    protected boolean isSelfSendMessage(Message message) {
        // Own messages always scroll the list to the end, even when the user had scrolled up.
        return message.getMessageDirection() == Message.MessageDirection.SEND;
    }

    /**
     * Shows the customer service tip after interval ms without an answer; a new call restarts it.
     */
    protected void startTimer(int event, int interval) {
        // Only a pending timer with the same event code is cancelled.
        mHandler.removeMessages(event);
        mHandler.sendEmptyMessageDelayed(event, interval);
    }

    private void onTimerFired() {
        // Without a config or tip text nothing happens; mCustomServiceConfig stays null here, so
        // the timer does nothing.
        if (mCustomServiceConfig == null || TextUtils.isEmpty(mCustomServiceConfig.userTipWord)) {
            return;
        }
        TipMessage tip = new TipMessage();
        tip.setContent(mCustomServiceConfig.userTipWord);
        // Inserted locally as an incoming message from the target, not sent to anyone.
        RongIM.getInstance().insertIncomingMessage(mConversationType, mTargetId, mTargetId, new Message.ReceivedStatus(0), tip, null);
    }

    /**
     * The list row showing the adapter item at adapterIndex, or null when it is off screen.
     */
    protected View getListViewChildAt(int adapterIndex) {
        int header = mList.getHeaderViewsCount();
        int first = mList.getFirstVisiblePosition();
        // ListView children are only the visible rows, numbered from the first visible position,
        // which counts headers; with 1 header, first visible 5 and adapter index 7, the child
        // index is 3. Out-of-range indexes make getChildAt return null.
        return mList.getChildAt(adapterIndex - first + header);
    }
}
