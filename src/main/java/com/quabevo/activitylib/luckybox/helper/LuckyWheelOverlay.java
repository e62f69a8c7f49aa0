/*
 * Builds and drives a lucky-wheel overlay inside a FrameLayout container, leaving every show,
 * hide, busy and dismiss step to the LuckyBoxListener through onWheelAction and an integer action
 * code. showLuckyWheel either updates an existing wheel view or inflates a new one, sets its
 * visibility, and refreshes it after 500 ms. Wheel events send server updates through updateGame,
 * whose successful result goes back into this overlay through LuckyTaskUtils.applyGameInfo. A
 * confirmed win swaps in a result view for 4 s and then may send the pending update held by
 * RoomActivityManager. gameInfo, container, wheelView, mContext and iv_close are shared by all
 * these paths, and release clears them.
 */
package com.quabevo.activitylib.luckybox.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dynamicload.framework.context.AppContextHolder;
import com.quabevo.activitylib.R;
import com.quabevo.activitylib.RoomActivityManager;
import com.quabevo.activitylib.net.ActivityRequests;
import com.quabevo.activitylib.luckybox.LuckyTaskUtils;
import com.quabevo.activitylib.luckybox.bean.GetGameAo;
import com.quabevo.activitylib.luckybox.bean.UpdateGameAo;
import com.quabevo.activitylib.luckybox.bean.UserInfo;
import com.quabevo.activitylib.luckybox.callback.CommonListener;
import com.quabevo.activitylib.luckybox.callback.JoinCallback;
import com.quabevo.activitylib.luckybox.callback.LuckyBoxListener;
import com.quabevo.activitylib.luckybox.weight.LuckyWheelViewGroup;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.util.ImageLoadUtils;
import com.telritix.quabevo.common.util.ThreadUtils;
import com.telritix.quabevo.common.widget.CustomTipsDialog;
import com.telritix.quabevo.message.pojo.UpdateGameInfoBean;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.List;

/**
 * Responsible for controlling the lucky wheel view and draw management
 */
public class LuckyWheelOverlay {

	/**
	 * Log tag used by the dialog helpers when they have no context.
	 */
	public static final String TAG = "b";

	/**
	 * Assigned only in createLuckyWheel; stays null until a wheel is built and again after
	 * release.
	 */
	private LuckyWheelViewGroup wheelView;
	/**
	 * Created once and reused; it holds either the wheel layout or the win view, and it is what
	 * every onWheelAction call passes to the listener.
	 */
	private FrameLayout container;
	private Context mContext;
	private LuckyBoxListener callback;
	/**
	 * Latest game state; while it is null, showLuckyWheel does nothing. dismissWheel and release
	 * both clear it.
	 */
	private UpdateGameInfoBean gameInfo;

	/**
	 * Close button, shown only to users whose identification is 2 or 3.
	 */
	private ImageView iv_close;

	public Context getContext() {
		return mContext;
	}

	public LuckyBoxListener getCallback() {
		return callback;
	}

	public void setCallback(LuckyBoxListener listener) {
		this.callback = listener;
	}

	public UpdateGameInfoBean getGameInfo() {
		return gameInfo;
	}

	/**
	 * Forwarded to the wheel at once when one exists; otherwise only stored until showLuckyWheel
	 * builds one.
	 */
	public void setUpdateGameInfoBean(UpdateGameInfoBean info) {
		gameInfo = info;
		if (wheelView != null) {
			wheelView.setUpdateGameInfoBean(info);
		}
	}

	public LuckyWheelOverlay(Context context) {
		mContext = context;
	}

    public void showLuckyWheel(Context context) {
        if (context == null) {
            return;
        }
        if (gameInfo == null) {
            return;
        }
        // don't show game info when user is put out
        int pos = gameInfo.getCurrentOutPosition();
        List<UpdateGameInfoBean.PlayerInfoBean> players = gameInfo.getPlayerInfo();
        // Example: with 5 players, positions 4 and above return early; with 2 or fewer players
        // this check never returns.
        if (players.size() > 2 && pos > players.size() - 2) {
            return;
        }
        // Replaces the constructor's context, so later dialogs and the win view use this one.
        mContext = context;
        // The win view replaces the tagged wheel layout, so the wheel is rebuilt after a win and
        // only refreshed with new data otherwise.
        if (container != null && hasLotteryView()) {
            wheelView.setMessageViewData(gameInfo);
        } else {
            createLuckyWheel(context);
        }

		// A true isShowLuckyWheel flag sends action 2 to the listener, and a false flag sends
		// action 1.
		if(gameInfo.isShowLuckyWheel){
            setWheelShown(false);
        }else {
            setWheelShown(true);
        }

        // refresh the wheel after a short delay
        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                refreshWheel();
            }
        }, 500);
    }

	/**
	 * Looks only at direct children for the tag set in createLuckyWheel, so it returns false once
	 * showWinView has cleared the container.
	 */
	public boolean hasLotteryView() {
		if (container == null) {
			return false;
		}
		boolean exist = false;
		for (int i = 0; i < container.getChildCount(); i++) {
			Object tag = container.getChildAt(i).getTag();
			if (tag instanceof String && TextUtils.equals((String) tag, "lucky_wheel_lottery")) {
				exist = true;
				break;
			}
		}
		return exist;
	}

	/**
	 * Maps full to action 1 and not-full to action 2; without a listener nothing happens.
	 */
	public void setWheelShown(boolean full) {
		if (callback != null) {
			callback.onWheelAction(container, full ? 1 : 2);
		}
	}

    private void createLuckyWheel(final Context context) {

		if (container == null) {
			// Built with mContext, which showLuckyWheel has just set to the same context.
			container = new FrameLayout(mContext);
			container.setTag("lucky_wheel");
			FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			container.setLayoutParams(rootLayoutParams);
		}
		// Clears any earlier wheel or win view so the container holds a single main view.
		container.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(context);
        // load the wheel mainView
        final View mainView = inflater.inflate(R.layout.lucky_wheel_layout, null);
        // hasLotteryView looks for this tag.
        mainView.setTag("lucky_wheel_lottery");
		container.addView(mainView);
        final RelativeLayout layout = (RelativeLayout) mainView.findViewById(R.id.lucky_wheel_layout);
        RelativeLayout layoutIn = (RelativeLayout) mainView.findViewById(R.id.lucky_wheel_layout_in);
        wheelView = (LuckyWheelViewGroup) (mainView.findViewById(R.id.lucky_wheel_view));
        final TextView titleView = (TextView) mainView.findViewById(R.id.lucky_dialog_title);
        iv_close = (ImageView) mainView.findViewById(R.id.im_lucky_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// Closing needs confirmation; on confirm, an update with opt 3004 is sent and no
				// callback is passed.
				showCloseConfirmDialog(new CommonListener() {
					@Override
					public void onClose() {
						updateGame(LuckyTaskUtils.createSimpleUpdate(3004), null);
					}
				});
            }
        });
        // callback to do next actions
        wheelView.setLuckyEventListener(new LuckyWheelViewGroup.LuckyEventListener() {
            @Override
            public void onRequest(int opt, JoinCallback listener) {
                // The listener, if given, is told only after a successful response whose status is
                // not 3.
                updateGame(LuckyTaskUtils.createSimpleUpdate(opt), listener);
            }

            @Override
            public void onStart() {
                iv_close.setVisibility(View.INVISIBLE);
                // report the state to the UI controller
                setWheelBusy(false);
            }

            @Override
            public void onRewardReady(UpdateGameInfoBean.PlayerInfoBean info) {
                if (info == null) {
                    return;
                }
                // Sends action 4.
                setWheelBusy(true);

                if (titleView != null){
                    titleView.setVisibility(View.GONE);
                }
                if (iv_close != null) {
                    iv_close.setVisibility(View.GONE);
                }

                // A hidden wheel asks the listener for full display (action 1) so the reward can
                // be seen.
                if (mainView.getVisibility() == View.GONE) {
                    setWheelShown(true);
                }

            }

            @Override
            public void onRewardConfirmed(UpdateGameInfoBean.PlayerInfoBean info) {
                showWinView(info);
            }

            @Override
            public void onScaleClicked(boolean full) {
                setWheelShown(full);
            }

            @Override
            public void onDescClicked(String url) {
                if (callback != null) {
                    callback.openDescription(url);
                }
            }
        });
		// The empty handlers make both layouts clickable, so taps land on the overlay and not on
		// the views behind it.
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// consume the click
			}
		});
		layoutIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// consume the click
			}
		});
        // Only identification values 2 and 3 show the close button; other values hide it.
        int identification = RoomActivityManager.getInstance().getUserInfo().identification;
        iv_close.setVisibility(identification == 2
				|| identification == 3 ?
				View.VISIBLE :View.GONE );
	}

    private void showWinView(final UpdateGameInfoBean.PlayerInfoBean info) {

        if (info == null) {
            return;
        }
        if (container == null) {
            return;
        }

        // reset before show win view
		if (callback != null) {
			container.removeAllViews();
			callback.onWheelAction(container, 6);
		}

        // inflate the win view
        LayoutInflater inflater = LayoutInflater.from(mContext);
        final View view = inflater.inflate(R.layout.lucky_win_layout, null);
        view.setTag("win");

        // add the win view to the container
		container.addView(view);
        // init win layout and its data
        // show avatar
        ImageView imAvatar = (ImageView) view.findViewById(R.id.lucky_win_avatar);
        Bitmap bitmap = info.getBitmap();
        // Falls back to the bundled default avatar when the player has no bitmap.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.quabevo_default_avatar);
        }
        imAvatar.setImageBitmap(bitmap);
        // show name
        TextView tvName = (TextView) view.findViewById(R.id.lucky_win_name);
        tvName.setSelected(true);
        String name = info.getNickname() == null ? "" : info.getNickname();
        tvName.setText(name);
        // show gift
        ImageView imGift = (ImageView) view.findViewById(R.id.lucky_win_gift);
        // show gift number
        TextView tvNum = (TextView) view.findViewById(R.id.lucky_win_num);
        // handle win view events , close button
        TextView tvClose = (TextView) view.findViewById(R.id.im_lucky_close_ok);
        // Removes only the win view; the delayed task below still runs and starts the next game.
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				container.removeView(view);
            }
        });

		// Prize data comes from the manager's game info, not from this overlay's gameInfo.
		final UpdateGameInfoBean mainInfo = RoomActivityManager.getInstance().getUpdateGameInfoBean();
		if (mainInfo != null) {
            int chipType = mainInfo.getChipType();
            // With chipType 0, the gift image and count are left as the layout sets them, and the
            // message is still posted.
            if (chipType != 0) {
                ImageLoadUtils.loadImage(imGift, mainInfo.getChipUrl());
                int addNum = mainInfo.getChipPrice() * mainInfo.getPlayerInfo().size();
                if (AppConfig.isIndiaApp()) {
                    // Example: chipPrice 10 with 5 players gives addNum 50, shown as x45 here and
                    // x50 otherwise; the cast truncates, so 7 becomes 6.
                    int revenue = (int) (addNum * 0.9);
                    tvNum.setText("x" + revenue);
                } else {
                    tvNum.setText("x" + addNum);
                }
            }

			// post the prize message
            LuckyTaskUtils.postPrizeMessage(info, mainInfo.getChipUrl(), tvNum.getText().toString(),
					mainInfo.getRoomId(), chipType);
		}

        // after 4s, remove the win view and start the next game
        ThreadUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                if (container != null) {
					container.removeView(view);
                }
                // then start next game
                startNextGame(mContext);
            }
        }, 4000);
    }

    private void startNextGame(Context context) {
        UpdateGameAo gameAo = RoomActivityManager.getInstance().getUpdateGameAo();
        String tag = RoomActivityManager.getInstance().pendingTag;
        String userId = RoomActivityManager.getInstance().getUserInfo().userId;
        // Sends the pending update only when the manager holds one and its pendingTag equals the
        // current user's id; the lucky box is hidden only after that update succeeds with a status
        // other than 3.
        if (gameAo != null && TextUtils.equals(tag, userId)) {
            updateGame(gameAo, new JoinCallback() {
                @Override
                public void onGameUpdated() {
                    RoomActivityManager.getInstance().hideLuckyBox(context);
                }
            });
        }
    }

    /**
     * idle true sends action 4 and false sends action 3; onStart passes false and onRewardReady
     * passes true.
     */
    private void setWheelBusy(boolean idle) {

        if (callback != null) {
            int type = idle ? 4 : 3;
            callback.onWheelAction(container, type);
        }
    }

    /**
     * Expects the wheel to have been built first, because wheelView is used without a null check.
     * Position 0 starts the countdown, and any other position goes straight to the lottery.
     */
    public void startLuckyWheel() {

        if (iv_close != null) {
            iv_close.setVisibility(View.INVISIBLE);
        }
        if (gameInfo != null) {
                setWheelBusy(false);
                if (gameInfo.getCurrentOutPosition() == 0) {
                    wheelView.startCountDown();
                } else {
                    wheelView.startLottery();
                }
        }
    }

    /**
     * Confirm dismisses the dialog and then calls onClose; cancel only dismisses it.
     */
    private void showCloseConfirmDialog(final CommonListener commonListener) {
        if (mContext == null) {
            Log.e(TAG, "createCloseLuckyTips: context = null");
            return;
        }

        new CustomTipsDialog.CustomTipsDialogBuilder(mContext)
                .setTitle(mContext.getString(R.string.lucky_wheel_tips_title))
                .setContent(mContext.getString(R.string.lucky_wheel_tips_close_game))
                .setConfirm(mContext.getString(R.string.lucky_wheel_tips_close_confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                commonListener.onClose();
                            }
                        })
                .setCancel(mContext.getString(R.string.lucky_wheel_tips_close_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

	/**
	 * Reports only the container's own visibility, not whether it is attached or whether the
	 * listener shows it.
	 */
	public boolean isShowing() {
		return (container != null && container.getVisibility() == View.VISIBLE);
	}

	public void hideWheel() {
		setWheelShown(false);
	}

	/**
	 * Sends action 5 and clears gameInfo, so showLuckyWheel is ignored until new info is set; the
	 * views are kept.
	 */
	public void dismissWheel() {
		if (callback != null) {
			callback.onWheelAction(container,
					5);
		}
        gameInfo = null;
	}

	/**
	 * Same action 5 as dismissWheel, but also drops every view reference and the context; a later
	 * showLuckyWheel with new info builds a new container.
	 */
	public void release() {
		if (callback != null) {
			callback.onWheelAction(container,
					5);
		}
		gameInfo = null;
		wheelView = null;
		container = null;
		mContext = null;
		iv_close = null;
	}

    public void updateGame(UpdateGameAo game, final JoinCallback listener) {

        ActivityRequests.updateGameInfo(game, new RetrofitCallback<UpdateGameInfoBean>() {
            @Override
            public void onSuccess(UpdateGameInfoBean updateGameInfoBean) {
                // Status 3 dismisses the wheel and skips both applyGameInfo and the listener.
                if (updateGameInfoBean.getStatus() == 3) {
                    dismissWheel();
                } else {
                    LuckyTaskUtils.applyGameInfo(LuckyWheelOverlay.this, updateGameInfoBean);
                    if (listener != null) {
                        listener.onGameUpdated();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // 3015003 dismisses, 3015038 offers recharge, 3015035 shows the running message,
                // and any other code shows the server message when an app context exists.
                if (code == 3015003) {
                    dismissWheel();
                }else if (code == 3015038) {
                    showRechargeDialog();
                } else if (code == 3015035) {
                    Toast.makeText(AppContextHolder.getContext(), AppContextHolder.getContext().getString(R.string.lucky_wheel_running),
                            Toast.LENGTH_SHORT).show();
                } else if (AppContextHolder.getContext() != null)  {
                    Toast.makeText(AppContextHolder.getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showRechargeDialog() {
        if (mContext == null) {
            Log.e(TAG, "createCloseLuckyTips: context = null");
            return;
        }

        new CustomTipsDialog.CustomTipsDialogBuilder(mContext)
                .setContent(mContext.getString(R.string.lucky_wheel_tips_rechage_desc))
                .setConfirm(mContext.getString(R.string.lucky_wheel_tips_rechage),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The listener does the recharge; without one, confirm only closes
                                // the dialog.
                                if (callback != null) {
                                    callback.onRecharge();
                                }
                            }
                        })
                .setCancel(mContext.getString(R.string.lucky_wheel_tips_close_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

	public void fetchGameInfo(final Context context) {
		UserInfo userInfo = RoomActivityManager.getInstance().getUserInfo();
		// Needs a user with both roomId and userId; otherwise no request is sent.
		if (userInfo == null || userInfo.roomId == null || userInfo.userId == null) {
			return;
		}
		GetGameAo game = new GetGameAo();
		game.roomId = userInfo.roomId;
		game.userId = userInfo.userId;
		ActivityRequests.getGameInfo(game, new RetrofitCallback<UpdateGameInfoBean>() {
			@Override
			public void onSuccess(UpdateGameInfoBean updateGameInfoBean) {
				if (updateGameInfoBean != null) {
					// Marks the fetched state before passing it, with the given context, to the
					// manager's onUpdateGameInfo; failures get only RetrofitCallback's default
					// handling.
					updateGameInfoBean.isShowLuckyWheel = true;
					RoomActivityManager.getInstance().onUpdateGameInfo(context, updateGameInfoBean);
				}
			}
		});
	}

	public void refreshWheel() {
		if (wheelView != null) {
			wheelView.refreshData();
		}
	}
}
