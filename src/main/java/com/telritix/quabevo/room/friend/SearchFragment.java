/*
 * Shows search results for either rooms or users, fixed by the mode passed in its arguments.
 * afterInject reads the mode, then initRv picks the matching adapter, and a tap either joins the
 * room or opens the user's personal page depending on the item's type. A host calls search once
 * the view is set up; each result shows one item or the error/empty state. The SearchListener's
 * hide is called from each request's onFinish.
 */
package com.telritix.quabevo.room.friend;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.base.BaseFragment;
import com.telritix.quabevo.common.bean.RoomBean;
import com.telritix.quabevo.common.user.UserInfoBean;
import com.telritix.quabevo.common.widget.ErrorStatusLayout;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.friend.adapter.BaseListAdapter;
import com.telritix.quabevo.room.friend.adapter.RoomListAdapter;
import com.telritix.quabevo.room.friend.adapter.UserSearchAdapter;
import com.telritix.quabevo.room.mine.data.UserApi;
import com.telritix.quabevo.room.mine.data.UserEditAo;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.updateinfo.RoomApi;
import com.vidstatus.mobile.common.service.RetrofitCallback;

public class SearchFragment extends BaseFragment {

    /**
     * Mode values stored under SEARCH_MODE; missing arguments leave room mode as the default.
     */
    public final static int SEARCH_ROOM_MODE = 1;
    public final static int SEARCH_USER_MODE = 2;
    private int mode = SEARCH_ROOM_MODE;
    private static final String SEARCH_MODE = "search_mode";

    private RecyclerView recyclerView;
    private BaseListAdapter searchAdapter;
    private ErrorStatusLayout errorStatusLayout;

    private SearchListener listener;

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    public interface SearchListener {
        void hide();
    }

    /**
     * The mode goes into the arguments bundle, but the listener is kept only in the field.
     */
    public static Fragment newInstance(int mode, SearchListener listener) {
        SearchFragment fragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(SEARCH_MODE, mode);
        fragment.setArguments(bundle);
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    protected void afterInject(View view) {
        super.afterInject(view);
        Bundle arguments = getArguments();
        // The mode must be read before initRv, since the adapter type is chosen from it.
        if (arguments != null) {
            mode = arguments.getInt(SEARCH_MODE, SEARCH_ROOM_MODE);
        }

        errorStatusLayout = view.findViewById(R.id.search_status_layout);
        errorStatusLayout.setErrorText(getString(R.string.str_no_search_result));
        recyclerView = view.findViewById(R.id.search_list_rv);
        initRv();
    }

    private void initRv() {
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));

        // Any mode other than SEARCH_ROOM_MODE, not only SEARCH_USER_MODE, gets the user adapter.
        if (mode == SEARCH_ROOM_MODE) {
            searchAdapter = new RoomListAdapter();
        } else {
            searchAdapter = new UserSearchAdapter();
        }
        recyclerView.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object object) {
                // Dispatch is by the clicked item's class rather than by mode; items of other
                // types do nothing.
                if (object instanceof RoomBean) {
                    RoomBean roomBean = (RoomBean) object;
                    RoomManager.getInstance().joinRoomFromBean((Activity) mContext, roomBean, "click");
                } else if (object instanceof UserInfoBean) {
                    UserInfoBean userInfoBean = (UserInfoBean) object;
                    RoomNavigator.openPersonalPage(mContext, userInfoBean.userId, userInfoBean.appId, userInfoBean.id, userInfoBean.nickname, userInfoBean.getAge(), userInfoBean.headImg,userInfoBean.sex);
                }
            }
        });
    }

    /**
     * Must run after afterInject: the user path uses errorStatusLayout and the adapter's data
     * without a view check.
     */
    public void search(String query) {
        if (mode == SEARCH_ROOM_MODE) {
            searchRoom(query);
        } else {
            searchUser(query);
        }
    }

    private void searchRoom(String query) {
        RoomApi.searchRoom(query, new RetrofitCallback<RoomBean>() {
            @Override
            public void onSuccess(RoomBean roomBeans) {
                // A single RoomBean is the whole result; a null answer switches to the no-result
                // error text set in afterInject.
                if (roomBeans != null && searchAdapter != null) {
                    errorStatusLayout.showContent();
                    searchAdapter.setData(roomBeans);
                } else if (errorStatusLayout != null) {
                    errorStatusLayout.showError();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                if (errorStatusLayout != null) {
                    errorStatusLayout.showError();
                }
            }

            // hide is placed in onFinish rather than in the success or error branches.
            @Override
            public void onFinish() {
                super.onFinish();
                if (listener != null) {
                    listener.hide();
                }
            }
        });
    }


    private void searchUser(String query) {
        UserEditAo userEditAo = new UserEditAo();
        // The typed query is sent as the display id, with type "1".
        userEditAo.displayId = String.valueOf(query);
        userEditAo.type = String.valueOf(1);
        UserApi.queryUserByDisplayId(userEditAo, new RetrofitCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean object) {
                if (object != null && searchAdapter != null) {
                    errorStatusLayout.showContent();
                    searchAdapter.setData(object);
                } else {
                    errorStatusLayout.showError();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                super.onError(errorCode, errorMessage);
                // Code 30010301 shows the no-result state; any other failure keeps the current
                // list and toasts the server message.
                if (errorCode == 30010301) {
                    errorStatusLayout.showError();
                } else {
                    ToastUtils.showToast(AppContextHolder.getContext(), errorMessage, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (listener != null) {
                    listener.hide();
                }
            }
        });
    }

}
