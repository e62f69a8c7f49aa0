/*
 * Shows the current user's own room as a card above a child room list, and caches that room in
 * preferences under a per-user key. afterInject binds the views and renders whatever is cached,
 * and onResume renders it again. lazyInit adds a RoomListFragment in flag-1 mode. Its update
 * listener hands over the user's room, or null, which is rendered and written back to the cache.
 * Tapping the card passes control to RoomManager to enter or create a room.
 */
package com.telritix.quabevo.room.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.telritix.quabevo.common.JsonUtils;
import com.telritix.quabevo.common.base.LazyBaseFragment;
import com.telritix.quabevo.common.bean.RoomBean;
import com.telritix.quabevo.common.gift.ImageLoader;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.widget.CamdyImageView;
import com.telritix.quabevo.common.widget.FamilyTagView;
import com.telritix.quabevo.common.widget.RoundImageViewByClipPath;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.widget.RoomListFlagView;

public class MineRoomFragment extends LazyBaseFragment implements View.OnClickListener {
    public static final String TAG = "MineRoomFragment";

    //用户已经创建的房间信息，保存本地
    public static final String MINE_ROOM_INFO = "mine_room_info_";
    /**
     * Null until lazyInit runs, so getRoomListFragment can return null before the fragment's lazy
     * load.
     */
    private RoomListFragment roomListFragment;

    private LinearLayout ll_room_no;
    private RelativeLayout rl_room_yes;
    private RoundImageViewByClipPath iv_mine_img;
    private CamdyImageView camdyImageView;
    private ImageView iv_flag;
    private TextView tv_name;
    private TextView tv_online_num;
    private TextView tv_tag;
    private TextView tv_desc;
    private RoomListFlagView roomListFlagView;

    private View v_room_layout;
    private FamilyTagView familyTagView;
    private ImageView iv_decoration;

    public static Fragment newInstance() {
        Fragment homeFragment = new MineRoomFragment();
        return homeFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_room;
    }

    @Override
    protected void afterInject(View mainView) {
        super.afterInject(mainView);
        initView(mainView);
        initListener();

        // Rendering the cached room here shows the card straight away, before the child list has
        // fetched anything.
        checkCreateRoom();
    }

    @Override
    protected void lazyInit(View mainView) {
        addRoomListFm();
    }

    private void initListener() {
        v_room_layout.setOnClickListener(this);
    }

    private void initView(View mainView) {
        v_room_layout = mainView.findViewById(R.id.room_info_layout);
        iv_mine_img = mainView.findViewById(R.id.iv_room_thumb);
        ll_room_no = mainView.findViewById(R.id.create_room_no_layout);
        rl_room_yes = mainView.findViewById(R.id.create_room_info_layout);
        camdyImageView = mainView.findViewById(R.id.iv_living_gif);
        iv_flag = mainView.findViewById(R.id.iv_country_img);
        tv_name = mainView.findViewById(R.id.tv_room_title);
        tv_tag = mainView.findViewById(R.id.tv_room_tag);
        tv_desc = mainView.findViewById(R.id.tv_room_owner);
        tv_online_num = mainView.findViewById(R.id.tv_online_number);
        roomListFlagView = mainView.findViewById(R.id.room_list_flag);
        familyTagView = mainView.findViewById(R.id.room_list_family_tag);
        iv_decoration = mainView.findViewById(R.id.room_list_item_decoration);
        // The flag starts visible with the "mine" label; setSelfRoomInfo hides it again when a
        // decoration takes its place.
        roomListFlagView.setBitmapDrawable(R.drawable.room_list_flag_mine, getString(R.string.str_mine));
        roomListFlagView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the cache again on every resume picks up a room that was written while this
        // screen was away.
        checkCreateRoom();
    }

    private void checkCreateRoom() {
        //读取本地保存的房间信息
        String jsonStr = PreferenceUtils.getString(mContext, getRoomInfoKey(), "");
        // When nothing is stored, the empty default string is parsed. setSelfRoomInfo then shows
        // the create-room layout for a null result.
        RoomBean room = JsonUtils.fromJson(jsonStr, RoomBean.class);
        setSelfRoomInfo(room);
    }

    private String getRoomInfoKey() {
        // Joins the QA-environment flag, the key prefix, the user id and the India-app flag. Each
        // user in each environment and app variant therefore reads and writes a separate cache
        // entry.
        return AppConfig.isQaEnv() + "_" + MINE_ROOM_INFO + UserSession.loadRegisterBean(mContext).userInfo.userId + "_" + AppConfig.isIndiaApp();
    }

    private void addRoomListFm() {
        // Flag 1 selects the list whose first page RoomListFragment scans for the user's own room,
        // removing it from the list and reporting it through UpdateListener.
        roomListFragment = RoomListFragment.newInstance(1);
        getChildFragmentManager().beginTransaction().add(R.id.room_mine_container, roomListFragment).commit();
        roomListFragment.setUpdateListener(new RoomListFragment.UpdateListener() {
            @Override
            public void onRoomUpdated(RoomBean myRoom) {
                // A found room is rendered and saved as JSON. Without one, the card switches to
                // the create prompt and the stored entry is overwritten, so a stale room is not
                // read back on the next resume.
                if (myRoom != null) {
                    setSelfRoomInfo(myRoom);
                    PreferenceUtils.putString(mContext, getRoomInfoKey(), JsonUtils.toJsonString(myRoom));
                } else {
                    setSelfRoomInfo(myRoom);
                    PreferenceUtils.putString(mContext, getRoomInfoKey(), JsonUtils.toJsonString(""));
                }
            }
        });
    }

    public RoomListFragment getRoomListFragment() {
        return roomListFragment;
    }

    /**
     * Switches between the room card and the create-room layout. Every view in the card is set on
     * each call, because the same views are reused when the room changes.
     */
    private void setSelfRoomInfo(RoomBean room) {
        if (room != null) {
            ll_room_no.setVisibility(View.GONE);
            rl_room_yes.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadThumbnailWithPlaceholder(iv_mine_img,
                    room.cover, R.drawable.create_room_icon);
            tv_name.setText(room.title != null ? room.title : "");
            // The flag is hidden both for an empty value and for the literal text "null".
            if (!TextUtils.isEmpty(room.nationalFlag) && !TextUtils.equals("null", room.nationalFlag)) {
                iv_flag.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadThumbnail(iv_flag, room.nationalFlag);
            } else {
                iv_flag.setVisibility(View.GONE);
            }

            tv_tag.setText(room.tag != null ? room.tag : "");
            tv_desc.setText(!TextUtils.isEmpty(room.announcement) ? room.announcement : "");
            // A room with heat above zero gets the online resource through ImageLoader; zero or
            // negative heat gets the static offline image. The same number is shown as the online
            // count.
            if (room.heat > 0) {
                ImageLoader.loadResource(R.drawable.room_list_on_line, camdyImageView);
            } else {
                camdyImageView.setImageResource(R.drawable.room_list_off_line);
            }

            tv_online_num.setText(String.valueOf(room.heat));

            //decoration装饰的bg
            if (room.propDetails != null && room.propDetails.size() > 0) {
                // Only the first prop is shown, even when several are present.
                RoomBean.PropDetailsBean propDetailsBean = room.propDetails.get(0);
                ImageLoadUtils.loadBitmapIntoView(mContext, propDetailsBean.propUrl, iv_decoration);
                // flag已用装饰替代
                roomListFlagView.setVisibility(View.GONE);
            } else {
                // Clearing the image stops a previous room's decoration from staying on screen,
                // and the mine flag comes back in its place.
                iv_decoration.setImageDrawable(null);
                roomListFlagView.setVisibility(View.VISIBLE);
            }

            familyTagView.setText(room.getFamilyTag());
        } else {
            ll_room_no.setVisibility(View.VISIBLE);
            rl_room_yes.setVisibility(View.GONE);
            // Resets the thumbnail that a previous room may have loaded.
            iv_mine_img.setImageResource(R.drawable.create_room_icon);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the room card is registered with this listener, so this is the sole id handled.
        if (v.getId() == R.id.room_info_layout) {
            RoomManager.getInstance().enterOrCreateRoom(getActivity(), "click");
        }
    }


}
