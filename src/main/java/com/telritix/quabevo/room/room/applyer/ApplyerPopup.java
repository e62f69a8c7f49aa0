package com.telritix.quabevo.room.room.applyer;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quabevo.activitylib.RoomActivityManager;
import com.dordeno.vivashow.library.commonutils.ToastUtils;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.widget.BasePopup;
import com.telritix.quabevo.common.widget.WrapContentLinearLayoutManager;
import com.telritix.quabevo.message.pojo.ApplyerBean;
import com.telritix.quabevo.message.pojo.ApplyerDetailData;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.room.RoomStateManager;
import com.telritix.quabevo.room.room.RoomManager;
import com.telritix.quabevo.room.room.data.Ao.MicroAo;
import com.telritix.quabevo.room.room.data.MicroBean;
import com.telritix.quabevo.room.room.data.RoomRepository;
import com.telritix.quabevo.room.room.member.MemberLoadMoreView;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 排麦列表
 */
public class ApplyerPopup extends BasePopup implements View.OnClickListener {
    public static final String TAG = ApplyerPopup.class.getSimpleName();
    public RecyclerView recyclerView;
    public ApplyerAdapter adapter;
    public TextView numberText;
    public ImageView closeButton;
    public TextView normalSeatButton; //普通排麦按钮
    public LinearLayout bossSeatLayout; //Boss排麦按钮
    public LinearLayout applyLayout;
    public TextView exitApplyButton;
    public LinearLayout alreadySeatLayout;
    public RelativeLayout bottomLayout;
    public int micStatus = 0; // 0 未申请排麦 2 已申请排麦 1 已在麦序中

    public int page = 1;
    public int pageSize = 10;
    public boolean loading = false;

    public MicroBean microBean;
    public boolean autoTakeMic;

    public BossSeatClickListener bossSeatListener;

    public interface BossSeatClickListener {
        void onBossSeatClick();
    }

    public ApplyerPopup(Context mContext, MicroBean microBean, boolean autoMic,
                      BossSeatClickListener bossSeatListener) {
        super(mContext, false);
        this.microBean = microBean;
        this.autoTakeMic = autoMic;
        this.bossSeatListener = bossSeatListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.applyer_pop_layout;
    }

    @Override
    public void afterInit(View root) {
        numberText = root.findViewById(R.id.tv_applyer_number);
        closeButton = root.findViewById(R.id.iv_applyer_close);

        normalSeatButton = root.findViewById(R.id.apply_normal_seat);
        bossSeatLayout = root.findViewById(R.id.apply_boss_seat);

        applyLayout = root.findViewById(R.id.apply_layout);
        exitApplyButton = root.findViewById(R.id.exit_apply);
        alreadySeatLayout = root.findViewById(R.id.already_seat_layout);
        bottomLayout = root.findViewById(R.id.bottom_layout);

        numberText.setText("");

        closeButton.setOnClickListener(this);
        //普通的排麦点击事件
        normalSeatButton.setOnClickListener(this);
        exitApplyButton.setOnClickListener(this);
        //申请Boss麦的点击事件
        bossSeatLayout.setOnClickListener(this);

        if (RoomManager.getInstance().getRoomData().isAdminOrOwner()) {
            //房主和管理员，隐藏底部的排麦区域
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            updateSeatLayout();
        }
        initRecyclerView(root);
        loadFirstPage();
    }

    public final void initRecyclerView(View root) {
        recyclerView = root.findViewById(R.id.recyclerView_applyer);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));

        adapter = new ApplyerAdapter(R.layout.applyer_detail_item_layout, null);
        adapter.setOnItemChildClickListener(new ApplyerAdapter.OnApplyActionListener() {
            @Override
            public void onAgree(ApplyerDetailData item, int position) {
                ApplyerApi.handleApply(item.appId, item.userId,
                        Integer.parseInt(RoomManager.getInstance().getRoomData().getRoomBean().roomId),
                        1, new RetrofitCallback<Object>() {
                            @Override
                            public void onSuccess(Object object) {
                                ToastUtils.showToastRes(R.string.str_success);
                                try {
                                    adapter.remove(position);
                                    int count = Integer.parseInt(numberText.getText().toString()) - 1;
                                    numberText.setText("" + count);
                                    HashMap<String, String> param = new HashMap<>(4);
                                    param.put("Room_owner_id", RoomManager.getInstance().getRoomData().getRoomBean().userId);
                                    param.put("Room_id", RoomManager.getInstance().getRoomData().getRoomBean().roomId);
                                    RoomManager.getInstance().getRoomData();
                                    if (RoomStateManager.activityStatus == 0) {
                                        //上麦方式 自由点击
                                        param.put("mode", "free");
                                    } else {
                                        //上麦方式 申请制
                                        param.put("mode", "apply");
                                    }
                                    Analytics.getInstance().onKVEvent(mContext, "Page_Quabevo_room_takemic_success", param);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                super.onError(errorCode, errorMsg);
                                ToastUtils.showToast(mContext, errorMsg, Toast.LENGTH_SHORT);
                            }
                        });
            }

            @Override
            public void onRefuse(ApplyerDetailData item, int position) {
                ApplyerApi.handleApply(item.appId, item.userId,
                        Integer.parseInt(RoomManager.getInstance().getRoomData().getRoomBean().roomId),
                        2, new RetrofitCallback<Object>() {
                            @Override
                            public void onSuccess(Object object) {
                                ToastUtils.showToastRes(R.string.str_success);
                                try {
                                    adapter.remove(position);
                                    int count = Integer.parseInt(numberText.getText().toString()) - 1;
                                    numberText.setText("" + count);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                super.onError(errorCode, errorMsg);
                                ToastUtils.showToast(mContext, errorMsg, Toast.LENGTH_SHORT);
                            }
                        });
            }
        });
        recyclerView.setAdapter(adapter);

        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.haya_room_apply_mic_empty);
        adapter.setEnableLoadMore(false);

        adapter.setLoadMoreView(new MemberLoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        }, recyclerView);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_applyer_close) {
            dismiss();
        } else if (viewId == R.id.apply_normal_seat) {
            applyForMic();
        } else if (viewId == R.id.exit_apply) {
            MicroAo ao = new MicroAo();
            ao.eventType = MicroBean.TAG_APPLY_OFF;
            ao.userId = UserSession.getUserId();
            ao.orderNo = microBean.orderNo;
            ao.roomId = RoomManager.getInstance().getRoomData().getRoomBean().roomId;
            RoomRepository.getInstance().muteMicro(ao, new RetrofitCallback<Map>() {
                @Override
                public void onSuccess(Map map) {
                    refresh();
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    super.onError(errorCode, errorMsg);
                    ToastUtils.showToast(mContext, errorMsg, Toast.LENGTH_SHORT);
                }
            });
        } else if (viewId == R.id.apply_boss_seat) {
            if (bossSeatListener != null) {
                bossSeatListener.onBossSeatClick();
            }
        }
    }

    public void loadMore() {
        if (loading) {
            return;
        }
        page++;
        ApplyerApi.getApplyerList(
                RoomManager.getInstance().getRoomData().getRoomBean().roomId, page, pageSize,
                new RetrofitCallback<ApplyerBean>() {
                    @Override
                    public void onSuccess(ApplyerBean data) {
                        if (adapter != null && data != null) {
                            if (data.takeMicMode == 0) {
                                //管理员将本房上麦方式变成了自由，关闭弹窗
                                RoomManager.getInstance().getRoomData().setActivityStatus(0);
                                dismiss();
                            }
                            RoomManager.getInstance().getRoomData().setIdentification(data.identity);

                            if (data.identity == 2 || data.identity == 3) {
                                //管理员和房主，不显示底部排麦区域
                                bottomLayout.setVisibility(View.GONE);
                            } else {
                                bottomLayout.setVisibility(View.VISIBLE);
                                micStatus = data.status;
                                updateSeatLayout();
                            }
                            numberText.setText("" + data.totalCount);
                            if (data.items != null && data.items.size() > 0) {
                                adapter.addData(data.items);
                                if (data.items.size() > 0) {
                                    adapter.setEnableLoadMore(true);
                                } else {
                                    adapter.setEnableLoadMore(false);
                                }
                                adapter.loadMoreComplete();
                            } else if (adapter != null) {
                                adapter.setEnableLoadMore(false);
                                adapter.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                        ToastUtils.showToast(mContext, errorMsg, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        loading = false;
                    }
                });
    }

    public final void loadFirstPage() {
        loading = true;
        //加载第一页申请人列表
        ApplyerApi.getApplyerList(
                RoomManager.getInstance().getRoomData().getRoomBean().roomId, page, pageSize,
                new RetrofitCallback<ApplyerBean>() {
                    @Override
                    public void onSuccess(ApplyerBean data) {
                        if (data != null) {

                            if (data.takeMicMode == 0) {
                                //管理员将本房上麦方式变成了自由，关闭弹窗
                                RoomManager.getInstance().getRoomData().setActivityStatus(0);
                                dismiss();
                            }

                            RoomManager.getInstance().getRoomData().setIdentification(data.identity);

                            if (data.identity == 2 || data.identity == 3) {
                                //管理员和房主，不显示底部排麦区域
                                bottomLayout.setVisibility(View.GONE);
                            } else {
                                bottomLayout.setVisibility(View.VISIBLE);
                                //不是管理员，则更新排麦区域布局
                                micStatus = data.status;
                                updateSeatLayout();
                                //需要时自动申请排麦
                                if (autoTakeMic && !RoomManager.getInstance().isTypeTwoRoom()) {
                                    applyForMic();
                                    autoTakeMic = false;
                                }
                            }
                            numberText.setText("" + data.totalCount);
                            if (data.items != null) {
                                adapter.setNewData(data.items);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                        ToastUtils.showToast(mContext, errorMsg, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        loading = false;
                    }
                });
    }

    public void refresh() {
        if (loading) {
            return;
        }
        page = 1;
        adapter.removeAllFooterView();
        loadFirstPage();
    }

    public void updateSeatLayout() {
        if (micStatus == 0) {
            //0 未申请排麦
            micStatus = 0;
            applyLayout.setVisibility(View.VISIBLE);
            if (RoomManager.getInstance().isTypeTwoRoom()) {
                bossSeatLayout.setVisibility(View.VISIBLE);
            } else {
                bossSeatLayout.setVisibility(View.GONE);
            }
            exitApplyButton.setVisibility(View.GONE);
            alreadySeatLayout.setVisibility(View.GONE);
        } else if (micStatus == 2) {
            //2 已申请排麦
            micStatus = 2;
            applyLayout.setVisibility(View.GONE);
            exitApplyButton.setVisibility(View.VISIBLE);
            alreadySeatLayout.setVisibility(View.GONE);
        } else if (micStatus == 1) {
            //1 已在麦序中
            micStatus = 1;
            applyLayout.setVisibility(View.GONE);
            exitApplyButton.setVisibility(View.GONE);
            alreadySeatLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setMicroBean(MicroBean microBean) {
        this.microBean = microBean;
    }

    public void setAutoTakeMic(boolean autoMic) {
        this.autoTakeMic = autoMic;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        RoomActivityManager.getInstance().setApplyerState(0);
        refresh();
        if (RoomManager.getInstance().isTypeTwoRoom()) {
            bossSeatLayout.setVisibility(View.VISIBLE);
        } else {
            bossSeatLayout.setVisibility(View.GONE);
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    public final void applyForMic() {
        //申请排麦
        if (micStatus == 0) {
            //0 未申请排麦，点击申请排麦
            MicroAo ao = new MicroAo();
            ao.eventType = MicroBean.TAG_APPLY_ON;
            ao.userId = UserSession.getUserId();
            ao.roomId = RoomManager.getInstance().getRoomData().getRoomBean().roomId;
            ao.orderNo = microBean.orderNo;
            RoomRepository.getInstance().muteMicro(ao, new RetrofitCallback<Map>() {
                @Override
                public void onSuccess(Map map) {
                    refresh();
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    super.onError(errorCode, errorMsg);
                    ToastUtils.showToast(mContext, errorMsg, Toast.LENGTH_SHORT);
                }
            });
        }
    }

}
