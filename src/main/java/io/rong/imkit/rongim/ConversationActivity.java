package io.rong.imkit.rongim;

import android.content.Intent;
import android.net.Uri;

import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.floatview.FloatViewManager;
import com.telritix.service.locator.ServiceLocator;
import com.telritix.service.room.RoomService;

import io.rong.imkit.R;
import io.rong.imlib.model.Conversation;

import java.util.Locale;

public class ConversationActivity extends  BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.conversation;
    }

    @Override
    protected void afterInject() {
        super.afterInject();

        Intent intent = getIntent();

        Uri data = intent.getData();

        // The last path segment must name a ConversationType, so ".../private" becomes PRIVATE; a
        // null data URI or an unknown name throws here.
        Conversation.ConversationType conversationType = Conversation.ConversationType
                .valueOf(data.getLastPathSegment().toUpperCase(Locale.US));
        String targetId = data.getQueryParameter("targetId");
        NewConversationFragment fragment = (NewConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
         // The rebuilt URI uses the app's package as host and the type's lowercase name as a path
         // segment, keeping only targetId from the original query.
         Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(conversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId).build();
         fragment.setUri(uri);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ServiceLocator.getService(RoomService.class).onConversationClosed();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Attach here and detach in onStop pair up, so the floating view is bound to this activity
        // only while it is started.
        FloatViewManager.getInstance().attach(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FloatViewManager.getInstance().detach(this);
    }
}
