package app.renvafen.rongim;

import android.net.Uri;

import app.rong.imkit.R;

import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.service.room.RoomService;

import eventbus.EventBus2;

import io.rong.imlib.model.Conversation;

import java.util.Locale;

import locator.ServiceLocator;

public class ConversationActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.conversation;
    }
    @Override
    public void afterInject() {
        super.afterInject();
        Uri uri =  getIntent().getData();
        // Requires intent data whose last path segment names a ConversationType; for example,
        // private becomes PRIVATE. Locale.US keeps the case mapping independent of the device
        // locale, and an unknown name makes valueOf throw.
        Conversation.ConversationType conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        String targetId = uri.getQueryParameter("targetId");
        NewConversationFragment conversationFragment = (NewConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
        Uri uri2 = Uri.parse("rong://" + this.getApplicationInfo().packageName).buildUpon().appendPath("conversation").appendPath(conversationType.getName().toLowerCase()).appendQueryParameter("targetId", targetId).build();
        conversationFragment.setUri(uri2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceLocator.getService(RoomService.class).release();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus2.getBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus2.getBus().unregister(this);
    }


}
