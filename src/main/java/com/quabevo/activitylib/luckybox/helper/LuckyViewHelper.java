/*
 * Builds and drives an overlay for a lucky wheel game inside a FrameLayout that a
 * WheelStateManager shows, hides and switches between numbered states. Game data comes in through
 * setGameInfo or fetchGameInfo, and show2 then builds or refreshes the wheel view. Wheel events
 * flow back through a LuckyEventListener: a spin result is reported, a winner gets a temporary win
 * view, and lottery requests go out through playLottery. playLottery sends each request with
 * RoomApi.lottery; on success it saves the response through GameRepository, and on failure it
 * resets the game or shows a dialog or toast. reset clears only the game data, while release also
 * drops the views and the context, so later calls to the dialog and view methods return early.
 */
package com.quabevo.activitylib.luckybox.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quabevo.activitylib.HayaActivityManager;
import com.quabevo.activitylib.R;
import com.quabevo.activitylib.luckybox.bean.GetGameAo;
import com.quabevo.activitylib.luckybox.bean.UpdateGameAo;
import com.quabevo.activitylib.luckybox.bean.UserInfo;
import com.quabevo.activitylib.luckybox.weight.LuckyWheelViewGroup;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.widget.AlertDialogs;
import com.telritix.quabevo.message.pojo.UpdateGameInfoBean;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import bb.RoomApi;
import db.GameRepository;
import gb.AdvertisingIdHelper;
import gb.LotteryCallback;
import gb.WheelStateManager;
import k5.AppContextHolder;
import we.ImageLoader;
import we.MainThreadScheduler;

import java.util.List;

/**
 * Holds the wheel overlay for one host context; most methods tolerate a missing stateManager by
 * skipping the state change.
 */
public class LuckyViewHelper {
    public static final String TAG = "LuckyViewHelper";

    /**
     * Replaced by show2 and cleared by release; both dialog methods return without showing
     * anything while it is null.
     */
    public Context context;
    public WheelStateManager stateManager;
    /**
     * Created on demand by initWheelView and tagged "lucky_wheel"; it holds either the wheel
     * layout or the win layout, and it is the view handed to every stateManager.changeState call.
     */
    public FrameLayout wheelContainer;
    public LuckyWheelViewGroup wheelView;
    /**
     * Set by setGameInfo and cleared by reset and release; show2 and startSpin do nothing when it
     * is null.
     */
    public UpdateGameInfoBean gameInfo;
    public ImageView closeButton;

    public LuckyViewHelper(Context context) {
        this.context = context;
    }

    /**
     * Needs gameInfo to have been set first. It builds the wheel when the container is missing, or
     * when showWinView has removed the wheel child; otherwise it only pushes fresh message data
     * into the existing wheel.
     */
    public void show2(Context context) {
        if (context == null) {
            return;
        }

        if (gameInfo == null) {
            return;
        }

        int currentOutPosition = gameInfo.getCurrentOutPosition();
        List<UpdateGameInfoBean.PlayerInfoBean> playerInfo = gameInfo.getPlayerInfo();
        // This guard only applies with three or more players. With 5 players the limit is 3, so an
        // out position of 4 returns here and a position of 3 carries on.
        if (playerInfo.size() > 2 && currentOutPosition > playerInfo.size() - 2) {
            return;
        }

        // Must be stored before initWheelView, which creates the container from the field rather
        // than from the parameter.
        this.context = context;

        if (wheelContainer == null || !hasWheelView()) {
            initWheelView(context);
        } else {
            wheelView.setMessageViewData(gameInfo);
        }

        // Note the mapping: isShowLuckyWheel true leads to setWheelState(false), which is state 2;
        // false leads to state 1.
        if (gameInfo.isShowLuckyWheel) {
            setWheelState(false);
        } else {
            setWheelState(true);
        }
        // Redraws after 500 ms instead of at once; refreshWheel skips the redraw if release has
        // cleared wheelView in the meantime.
        MainThreadScheduler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshWheel();
            }
        }, 500);
    }

    /**
     * Replaces the wheel with a win card for winPlayer, records the win, and after 4 seconds
     * removes the card and tries to rejoin the next game.
     */
    public final void showWinView(UpdateGameInfoBean.PlayerInfoBean winPlayer) {
        if (winPlayer == null) return;
        if (wheelContainer == null) return;

        if (stateManager != null) {
            // Clearing all children removes the wheel layout too, so hasWheelView turns false and
            // the next show2 rebuilds the wheel.
            wheelContainer.removeAllViews();
            stateManager.changeState(wheelContainer, 6);
        }

        View winView = LayoutInflater.from(context).inflate(R.layout.lucky_win_layout, null);
        winView.setTag("win");
        wheelContainer.addView(winView);

        ImageView winAvatar = winView.findViewById(R.id.lucky_win_avatar);

        // Falls back to the bundled default avatar when the player has no bitmap loaded.
        if (winPlayer.getBitmap() != null) {
            winAvatar.setImageBitmap(winPlayer.getBitmap());
        } else {
            winAvatar.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.quabevo_default_avatar));
        }

        TextView winNickname = winView.findViewById(R.id.lucky_win_name);
        // Selecting the TextView lets a long nickname marquee, if the layout enables it.
        winNickname.setSelected(true);
        winNickname.setText(winPlayer.getNickname() != null ? winPlayer.getNickname() : "");
        ImageView iconView = winView.findViewById(R.id.lucky_win_gift);
        TextView countView = winView.findViewById(R.id.lucky_win_num);

        TextView okView = winView.findViewById(R.id.im_lucky_close_ok);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wheelContainer.removeView(winView);
            }
        });

        // Uses the manager's current lucky wheel info, not this helper's gameInfo field.
        UpdateGameInfoBean gameInfo = HayaActivityManager.getInstance().getLuckyWheelInfo();
        if (gameInfo != null) {
            int type = gameInfo.getChipType();

            if (type != 0) {
                ImageLoader.load(iconView, gameInfo.getChipUrl());
                // Total prize is chip price times player count, and VIP users see 90% of it cut
                // down to an int. For example, price 10 with 5 players gives 50, or x45 for a VIP;
                // price 7 with 3 players gives 21, and 18.9 becomes x18.
                int allPrice = gameInfo.getChipPrice() * gameInfo.getPlayerInfo().size();
                if (AppConfig.isVip()) {
                    double vipPrice = allPrice * 0.9;
                    countView.setText("x" + ((int) vipPrice));
                } else {
                    countView.setText("x" + allPrice);
                }
            }

            // The amount is read back from countView, so with chip type 0 it records whatever text
            // the layout gives that view.
            GameRepository.recordWin(winPlayer, gameInfo.getChipUrl(), countView.getText().toString(), gameInfo.getRoomId(), type);
        }

        // Runs even if OK already removed the card. context here is the field as read at run time,
        // so it may have been replaced or nulled by then.
        MainThreadScheduler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (wheelContainer != null) {
                    wheelContainer.removeView(winView);
                }
                reconnectGame(context);
            }
        }, 4000);
    }

    /**
     * Maps true to state 4 and false to state 3.
     */
    public final void setCountdownState(boolean isShow) {
        if (stateManager != null) {
            stateManager.changeState(wheelContainer, isShow ? 4 : 3);
        }
    }

    /**
     * Hides the close button and leaves countdown state, then starts the countdown only at out
     * position 0 and a rotation otherwise; it needs initWheelView to have set wheelView.
     */
    public void startSpin() {
        if (closeButton != null) {
            closeButton.setVisibility(View.INVISIBLE);
        }

        if (gameInfo != null) {
            setCountdownState(false);
            if (gameInfo.getCurrentOutPosition() == 0) {
                wheelView.startCountDown();
            } else {
                wheelView.startRotate();
            }
        }
    }

    /**
     * Detects the wheel by the "lucky_wheel_lottery" tag that initWheelView puts on its inflated
     * layout.
     */
    public boolean hasWheelView() {
        if (wheelContainer == null) return false;

        for (int index = 0; index < wheelContainer.getChildCount(); index++) {
            View childAt = wheelContainer.getChildAt(index);
            Object object = childAt.getTag();
            if (object instanceof String) {
                if (TextUtils.equals((String) object, "lucky_wheel_lottery")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Keeps the views so show2 can reuse them, unlike release.
     */
    public void reset() {
        if (stateManager != null) {
            stateManager.changeState(wheelContainer, 5);
        }
        gameInfo = null;
    }

    /**
     * Proceeds only when a pending game request exists and the manager's pending tag equals the
     * current user id. After a successful lottery call it asks the manager to show the wheel
     * again.
     */
    public final void reconnectGame(Context context) {
        UpdateGameAo gameAoInfo = HayaActivityManager.getInstance().getUpdateGameAo();
        String tag = HayaActivityManager.getInstance().pendingTag;
        String userId = HayaActivityManager.getInstance().getUserInfo().userId;
        if (gameAoInfo == null || !TextUtils.equals(tag, userId)) {
            return;
        }

        playLottery(gameAoInfo, new LotteryCallback() {
            @Override
            public void onSuccess() {
                HayaActivityManager.getInstance().showLuckyWheel(context);
            }
        });
    }

    /**
     * goToNext.onConfirm runs only after the user taps the confirm button; cancel just dismisses.
     */
    public final void showCloseDialog(final AdvertisingIdHelper goToNext) {
        if (context == null) return;

        new AlertDialogs.AlertBuilder(context)
                .setTitle(context.getString(R.string.lucky_wheel_tips_title))
                .setMessage(context.getString(R.string.lucky_wheel_tips_close_game))
                .setPositiveButton(context.getString(R.string.lucky_wheel_tips_close_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        goToNext.onConfirm();
                    }
                })
                .setNegativeButton(context.getString(R.string.lucky_wheel_tips_close_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    public final void showRechargeDialog() {
        if (context == null) return;

        new AlertDialogs.AlertBuilder(context)
                .setMessage(context.getString(R.string.lucky_wheel_tips_rechage_desc))
                .setPositiveButton(context.getString(R.string.lucky_wheel_tips_rechage), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (stateManager != null) {
                            // Recharge is delegated to the state manager and skipped when none is
                            // set.
                            stateManager.openRecharge();
                        }
                    }
                })
                .setNegativeButton(context.getString(R.string.lucky_wheel_tips_close_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * After this, isWheelShowing and hasWheelView return false, and show2 must be called with a
     * context to rebuild everything.
     */
    public void release() {
        if (stateManager != null) {
            stateManager.changeState(wheelContainer, 5);
        }
        gameInfo = null;
        wheelView = null;
        wheelContainer = null;
        context = null;
        closeButton = null;
    }

    /**
     * Needs the manager's user info with both roomId and userId set, or it returns silently. A
     * successful response is flagged isShowLuckyWheel before it goes to the manager.
     */
    public void fetchGameInfo(final Context context) {
        UserInfo userInfo = HayaActivityManager.getInstance().getUserInfo();

        if (userInfo == null || userInfo.roomId == null || userInfo.userId == null) return;

        GetGameAo ao = new GetGameAo();
        ao.roomId = userInfo.roomId;
        ao.userId = userInfo.userId;
        RoomApi.getGameInfo(ao, new RetrofitCallback<UpdateGameInfoBean>() {
            @Override
            public void onSuccess(UpdateGameInfoBean response) {
                if (response != null) {
                    response.isShowLuckyWheel = true;
                    HayaActivityManager.getInstance().onLuckyWheelUpdate(context, response);
                }
            }
        });
    }

    /**
     * Always drops the container's old children before inflating a new wheel layout, so there is
     * never more than one wheel in the container.
     */
    public final void initWheelView(final Context context) {
        if (wheelContainer == null) {
            wheelContainer = new FrameLayout(this.context);
            wheelContainer.setTag("lucky_wheel");
            wheelContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        wheelContainer.removeAllViews();

        final View lotteryView = LayoutInflater.from(context).inflate(R.layout.lucky_wheel_layout, null);
        lotteryView.setTag("lucky_wheel_lottery");
        wheelContainer.addView(lotteryView);

        RelativeLayout RootView = lotteryView.findViewById(R.id.lucky_wheel_layout);
        RelativeLayout InnerRootView = lotteryView.findViewById(R.id.lucky_wheel_layout_in);
        wheelView = lotteryView.findViewById(R.id.lucky_wheel_view);
        final TextView titleView = lotteryView.findViewById(R.id.lucky_dialog_title);

        closeButton = lotteryView.findViewById(R.id.im_lucky_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming close sends a lottery request built from 3004 with no callback.
                showCloseDialog(new AdvertisingIdHelper() {
                    @Override
                    public void onConfirm() {
                        playLottery(GameRepository.createLotteryAo(3004), null);
                    }
                });
            }
        });

        wheelView.setLuckyEventListener(new LuckyWheelViewGroup.LuckyEventListener() {
            @Override
            public void onResult(String result) {
                if (stateManager != null) {
                    stateManager.reportResult(result);
                }
            }

            @Override
            public void onWinEnd(UpdateGameInfoBean.PlayerInfoBean winPlayer) {
                // Once a winner is known it moves to countdown state 4, hides the title and close
                // button, and brings the wheel back to state 1 if the lottery layout was hidden.
                if (winPlayer == null) return;
                setCountdownState(true);
                if (titleView != null) {
                    titleView.setVisibility(View.GONE);
                }

                if (closeButton != null) {
                    closeButton.setVisibility(View.GONE);
                }

                if (lotteryView.getVisibility() == View.GONE) {
                    setWheelState(true);
                }
            }

            @Override
            public void onStart() {
                closeButton.setVisibility(View.INVISIBLE);
                setCountdownState(false);
            }

            @Override
            public void onWin(UpdateGameInfoBean.PlayerInfoBean winPlayer) {
                showWinView(winPlayer);
            }

            @Override
            public void onWheelStateChange(boolean isShow) {
                setWheelState(isShow);
            }

            @Override
            public void onLottery(int outId, LotteryCallback lotteryCallback) {
                // Bridges the wheel's lottery request to playLottery, passing the wheel's own
                // callback through.
                playLottery(GameRepository.createLotteryAo(outId), lotteryCallback);
            }
        });

        // Consume clicks so they do not reach the views below the wheel
        RootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        InnerRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Only identification values 2 and 3 get a visible close button.
        int identification = HayaActivityManager.getInstance().getUserInfo().identification;

        if (identification == 2 || identification == 3) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
    }

    public void refreshWheel() {
        if (wheelView != null) {
            wheelView.invalidateAll();
        }
    }

    /**
     * If the wheel is not built yet the data is only stored here.
     */
    public void setGameInfo(UpdateGameInfoBean gameInfo) {
        this.gameInfo = gameInfo;
        if (wheelView != null) {
            wheelView.setUpdateGameInfoBean(gameInfo);
        }
    }

    public void hideWheel() {
        setWheelState(false);
    }

    /**
     * lotteryCallback may be null. Its onSuccess runs only for a non-error response whose status
     * is not 3.
     */
    public void playLottery(UpdateGameAo luckyDatas, final LotteryCallback lotteryCallback) {
        RoomApi.lottery(luckyDatas, new RetrofitCallback<UpdateGameInfoBean>() {
            @Override
            public void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);

                // 3015003 resets the game, 3015038 offers a recharge, 3015035 shows the fixed
                // "running" string, and any other code shows the server message as a toast.
                if (errCode == 3015003) {
                    reset();
                } else if (errCode == 3015038) {
                    showRechargeDialog();
                } else if (errCode == 3015035) {
                    Toast.makeText(AppContextHolder.getContext(), AppContextHolder.getContext().getString(R.string.lucky_wheel_running), Toast.LENGTH_SHORT).show();
                } else if (AppContextHolder.getContext() != null) {
                    Toast.makeText(AppContextHolder.getContext(), errMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(UpdateGameInfoBean response) {
                // Status 3 resets the game instead of saving the response.
                if (response.getStatus() == 3) {
                    reset();
                } else {
                    // Passes this helper along with the response so the repository can update it.
                    GameRepository.saveGameInfo(LuckyViewHelper.this, response);
                    if (lotteryCallback != null) {
                        lotteryCallback.onSuccess();
                    }
                }
            }
        });
    }

    /**
     * Maps true to state 1 and false to state 2.
     */
    public void setWheelState(boolean show) {
        if (stateManager != null) {
            stateManager.changeState(wheelContainer, show ? 1 : 2);
        }
    }

    /**
     * Reflects only the container's own visibility, which the state manager controls.
     */
    public boolean isWheelShowing() {
        return wheelContainer != null && wheelContainer.getVisibility() == View.VISIBLE;
    }

    public UpdateGameInfoBean getGameInfo() {
        return gameInfo;
    }

    public WheelStateManager getStateManager() {
        return stateManager;
    }

    public void setStateManager(WheelStateManager stateManager) {
        this.stateManager = stateManager;
    }

    public Context getContext() {
        return context;
    }
};
