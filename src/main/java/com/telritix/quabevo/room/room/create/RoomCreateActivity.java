/*
 * Runs the create-room screen: the user enters a room title and picks one topic tag, then creates
 * the room and joins it. Topics load asynchronously through TopicApi into TopicTagAdapter, which
 * lays them out in TagCloudLayout. The current choice is kept in shared state (selectedTagIndex,
 * tag and tagType) that both the click handler and the adapter's getView write. The Go Live button
 * is enabled only while the title is non-empty. A successful create parses the returned channel
 * name, joins the room through RoomManager and closes the screen.
 */
package com.telritix.quabevo.room.room.create;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.dordeno.vivashow.library.commonutils.ViewUtils;
import com.dordeno.vivashow.library.commonutils.ClickUtils;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.data.Ao.RoomAo;
import com.telritix.quabevo.room.room.data.TopicBean;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.topic.TopicApi;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomCreateActivity extends BaseActivity implements View.OnClickListener {

    private TagCloudLayout tagLayout;
    private TopicTagAdapter tagAdapter;
    /**
     * This starts at 0, so the first topic is checked as soon as it is rendered; getView then
     * copies its tag and tagType into the fields below.
     */
    private int selectedTagIndex = 0;
    /**
     * The tag stays empty until some topic is rendered or chosen. onClick refuses to create a room
     * while it is empty.
     */
    private String tag = "";
    private TextView goLiveView;
    private EditText nameEdit;
    /**
     * This field is set only by getView and is sent only when AppConfig.isIndiaApp() is true.
     */
    private int tagType;

    @Override
    protected int getLayoutId() {
        return R.layout.haya_activity_room_create;
    }

    @Override
    protected void afterInject() {
        super.afterInject();
        tagLayout = findViewById(R.id.tagLayout);
        nameEdit = findViewById(R.id.et_room_name);
        String userName = UserSession.getUserName();
        if (userName != null) {
            // The prefilled name is wrapped in ❤ markers, which createRoom recognises and does not
            // add again.
            nameEdit.setText("❤" + userName + "❤");
        }
        nameEdit.addTextChangedListener(getWatcher());

        goLiveView = findViewById(R.id.tv_go_live);
        goLiveView.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tagAdapter = new TopicTagAdapter(mContext, null);
        tagLayout.setAdapter(tagAdapter);
        tagLayout.setItemClickListener(new TagCloudLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // getView inflates a new view on every call, so these toggles act on throwaway
                // views, not on-screen ones; they only compute the new selection, and
                // notifyDataSetChanged redraws from selectedTagIndex. For example, with 0 selected
                // and 2 clicked, view 0 unchecks, view 2 becomes checked and 2 is stored; clicking
                // 0 again toggles its fresh checked view off, so the selection stays unchanged.
                CheckedTextView view = (CheckedTextView) tagAdapter.getView(selectedTagIndex, null, null);
                if (view.isChecked()) {
                    view.toggle();
                }
                CheckedTextView view1 = (CheckedTextView) tagAdapter.getView(position, null, null);
                view1.toggle();
                if (view1.isChecked()) {
                    selectedTagIndex = position;
                    tag = view1.getText().toString().trim();
                }
                tagAdapter.notifyDataSetChanged();
                // Hides the keyboard, which the title field may have opened.
                ViewUtils.hideSoftInput(view1);
            }
        });

        loadTopics();
        // Sets the initial typeface and button state from the prefilled, trimmed title.
        updateButtonState(nameEdit.getText().toString().trim());
    }

    private TextWatcher getWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String roomTitle = nameEdit.getText().toString();
                // The text here is not trimmed, so a title of only spaces keeps the button
                // clickable. onClick's trimmed check then rejects it with a toast.
                updateButtonState(roomTitle);
            }
        };
    }

    /**
     * Empty text shows a normal typeface and a dimmed, unclickable button. Any other text shows
     * bold and an active button.
     */
    private void updateButtonState(String name) {
        if (TextUtils.isEmpty(name)) {
            nameEdit.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            nameEdit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        if (!TextUtils.isEmpty(name)) {
            goLiveView.setBackgroundResource(R.drawable.live_haya_button_bg);
            goLiveView.setTextColor(getResources().getColor(R.color.white));
            goLiveView.setClickable(true);
        } else {
            goLiveView.setBackgroundResource(R.drawable.live_haya_button_uncheck_bg);
            goLiveView.setTextColor(getResources().getColor(R.color.white_50));
            goLiveView.setClickable(false);
        }
    }

    private void loadTopics() {
        TopicApi.getTopicList(null, 2, new RetrofitCallback<List<TopicBean>>() {
            @Override
            public void onSuccess(List<TopicBean> topics) {
                // A null or empty reply, or a missing adapter, leaves the adapter's current data
                // in place.
                if (topics != null && topics.size() > 0 && tagAdapter != null) {
                    tagAdapter.setNewData(topics);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped before either button is handled.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        // There is no return after finish(). The tv_go_live check below simply fails for the back
        // button's id.
        if (R.id.iv_back == id) {
            finish();
        }
        if (R.id.tv_go_live == id) {
            String roomTitle = nameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(roomTitle)) {
                ToastUtils.show(R.string.str_room_title_input_not_null);
                return;
            }
            if (TextUtils.isEmpty(tag)) {
                ToastUtils.show(R.string.str_room_tag_input_not_null);
                return;
            }
            createRoom(roomTitle);
        }
    }

    private void createRoom(String roomTitle) {
        // Every callback outcome below dismisses this loading indicator.
        showWaitLoading();
        RoomAo roomAo = new RoomAo();
        // The cover, userId and uid all come from loadRegisterBean's userInfo, which is read once
        // for each field.
        roomAo.cover = UserSession.loadRegisterBean(mContext).userInfo.headImg;
        roomAo.tag = tag;
        if (AppConfig.isIndiaApp()) {
            roomAo.tagType = tagType;
        }
        // The trimmed input is wrapped unless it already carries the markers, so a prefilled "❤abc❤" is sent as is.
        roomAo.title = roomTitle.startsWith("❤") && roomTitle.endsWith("❤") ? roomTitle : "❤" + roomTitle + "❤";
        roomAo.userId = UserSession.loadRegisterBean(mContext).userInfo.userId;
        roomAo.uid = UserSession.loadRegisterBean(mContext).userInfo.id;
        RoomApi.createRoom(roomAo, new RetrofitCallback<Map>() {
            @Override
            public void onSuccess(Map map) {
                disMissWaitLoading();
                // The success event is logged with an empty parameter map.
                HashMap<String, String> map1 = new HashMap<>();
                Analytics.getInstance().onKVEvent(mContext, "Page_Quabevo_room_Create_success", map1);
                if (map != null) {
                    String cname = (String) map.get("cname");
                    if (!TextUtils.isEmpty(cname)) {
                        // cname holds the room key and the numeric id, joined by "_"
                        String[] split = cname.split("_");
                        // These room-data values are set before joinRoomById runs. For example, a
                        // cname of "abc_123" joins room "abc" with id 123.
                        RoomManager.getInstance().getRoomData().setActivityStatus(0);
                        RoomManager.getInstance().getRoomData().setMicSeatCount(5);
                        RoomManager.getInstance().joinRoomById(mActivity, split[0], Integer.parseInt(split[1]), "click");
                    }

                    // The screen closes whenever the map is non-null, even if cname was missing
                    // and no room was joined.
                    finish();
                } else {
                    ToastUtils.showToast(mContext, getString(R.string.str_error), 0);
                }
            }

            @Override
            public void onError(int errcode, String error) {
                super.onError(errcode, error);
                // A server error shows the server's own message. onException only dismisses the
                // loader and shows no toast.
                ToastUtils.showToast(mContext, error, 0);
                disMissWaitLoading();
            }

            @Override
            public void onException(Throwable throwable) {
                super.onException(throwable);
                disMissWaitLoading();
            }
        });
    }


    /**
     * As an inner class, the adapter writes the activity's tag and tagType fields while rendering.
     */
    private class TopicTagAdapter extends BaseAdapter {
        private Context context;
        private List<TopicBean> mData;

        TopicTagAdapter(Context context, List<TopicBean> data) {
            this.context = context;
            this.mData = data;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the layout can bind the adapter before any topics
            // arrive.
            return mData == null || mData.isEmpty() ? 0 : mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        void setNewData(List<TopicBean> newData) {
            mData = newData;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored and a new view is inflated on every call. The click handler
            // relies on this to get unchecked copies.
            convertView = LayoutInflater.from(context).inflate(R.layout.haya_room_tag_item, null);
            TopicBean tagItem = mData.get(position);
            CheckedTextView tvText = convertView.findViewById(R.id.tv_room_tag);
            tvText.setText(tagItem.tag);
            // indexOf returns the first matching position, so if the same item appears twice, only
            // its first position can be checked.
            if (mData.indexOf(tagItem) == selectedTagIndex) {
                // Rendering the selected item is what sets tag and tagType. Without it, the
                // default index 0 would leave tag empty.
                tag = tagItem.tag;
                tagType = tagItem.tagType;
                tvText.setChecked(true);
            }
            return convertView;
        }
    }
}
