package io.rong.imkit.rongim;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.Message;

/**
 * Message list of the chat screen; also hands out the listed messages.
 */
public class MyMessageListAdapter extends MessageListAdapter {

    public MyMessageListAdapter(Context context) {
        super(context);
    }

    public List<Message> getMessageList() {
        List<Message> list = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            list.add(getItem(i).getMessage());
        }
        return list;
    }
}
