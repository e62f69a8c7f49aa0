/*
 * Keeps locally cached gift lists and their effect files in step with the server, and decorates
 * gift views with a badge, title, description and event link by gift type. Each loader stores a
 * list as JSON in preferences under a fixed key and passes it through removeStaleGiftEffects,
 * which downloads effect files that are missing or whose cached size differs from the listed size.
 * The view helpers share one precedence: boss gift, then extendType 13, 19, 18, then a subType
 * containing "1".
 */
package com.telritix.quabevo.room.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dynamicload.framework.context.AppContextHolder;
import com.dordeno.vivashow.library.commonutils.PreferenceUtils;
import com.telritix.quabevo.common.bean.GiftAo;
import com.telritix.quabevo.common.gift.GiftCache;
import com.telritix.quabevo.common.gift.GiftDownloader;
import com.telritix.quabevo.common.gift.FileUtils2;
import com.telritix.quabevo.common.JsonUtils;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.RoomNavigator;
import com.telritix.quabevo.room.gift.GiftApi;
import com.telritix.quabevo.room.gift.GiftBean;
import com.telritix.quabevo.room.gift.GiftMap;
import com.telritix.quabevo.room.gift.GiftMapData;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.io.File;
import java.util.List;

public class GiftViewUtils {
	/**
	 * Empty or null counts as acceptable; otherwise only names ending in png or jpg pass,
	 * case-sensitively, so "x.PNG" or a URL with a query after the extension is rejected.
	 */
	public static boolean isValidIconUrl(String iconUrl) {
		if (TextUtils.isEmpty(iconUrl)) {
			return true;
		}

		if (iconUrl.endsWith("png")) {
			return true;
		}

		if (iconUrl.endsWith("jpg")) {
			return true;
		}

		return false;
	}

	public static void loadGiftMaps() {
		GiftAo giftAo = new GiftAo();
		giftAo.userId = UserSession.getUserId();
		giftAo.goodsSecondCategory = 1;
		GiftApi.getGiftMaps(giftAo, new RetrofitCallback<List<GiftMap>>() {
			@Override
			public void onSuccess(List<GiftMap> giftMaps) {
				// The list is saved as received, even when null or empty, before the effect files
				// are checked.
				PreferenceUtils.putString(AppContextHolder.getContext(), "giftMaps1", JsonUtils.toJsonString(giftMaps));
				removeStaleGiftEffects(giftMaps);
			}
		});
	}

	/**
	 * Synchronized on the class so overlapping callbacks check and delete cached files one list at
	 * a time. For a downloadable effect, no cached file means download, a file of exactly
	 * effectSize bytes is kept, and any other size is deleted and downloaded again; for example
	 * effectSize 20480 with a 10240-byte file triggers delete and download.
	 */
	private synchronized static void removeStaleGiftEffects(List<GiftMap> giftMaps) {
		if (giftMaps == null || giftMaps.size() == 0)
			return;

		for (GiftMap map : giftMaps) {
			GiftBean gift = map.goodsDto;
			if (!GiftDownloader.isDownloadable(gift.effect))
				continue;

			File file = GiftCache.getCachedFile(gift.effect);
			if (file != null) {
				if (file.length() == gift.effectSize) {
					continue;
				} else {
					FileUtils2.deleteFile(file.getAbsolutePath());
				}
			}
			GiftDownloader.download(gift.effect);
		}
	}

	public static void refreshGiftMaps() {
		// Both requests are issued back to back without waiting, so their callbacks may arrive in
		// either order.
		loadDefaultGiftMaps();
		loadRoomGiftMaps();
	}

	private static void loadRoomGiftMaps() {
		GiftAo giftAo = new GiftAo();
		giftAo.userId = UserSession.getUserId();
		giftAo.goodsSecondCategory = 0;
		// Same request as the default loader plus goodsType 17, with results stored under keys
		// ending in _room0 instead of 0.
		giftAo.goodsType = 17;

		GiftApi.getGiftMapDataList(giftAo, new RetrofitCallback<List<GiftMapData>>() {
			@Override
			public void onSuccess(List<GiftMapData> giftMapDatas) {
				if (giftMapDatas != null) {
					for (GiftMapData giftMapData : giftMapDatas) {
						// Effects are checked for every group, including groups with an index
						// other than 1, 2 or 4 whose list is not stored.
						removeStaleGiftEffects(giftMapData.goods);
						if (giftMapData.index == 1) {
							PreferenceUtils.putString(AppContextHolder.getContext(), "giftMaps_room0", JsonUtils.toJsonString(giftMapData.goods));
						} else if (giftMapData.index == 2) {
							PreferenceUtils.putString(AppContextHolder.getContext(), "giftMapsBox_room0", JsonUtils.toJsonString(giftMapData.goods));
						} else if (giftMapData.index == 4) {
							PreferenceUtils.putString(AppContextHolder.getContext(), "giftMapsEvents_room0", JsonUtils.toJsonString(giftMapData.goods));
						}
					}
				}
			}
		});
	}

	private static void loadDefaultGiftMaps() {
		GiftAo giftAo = new GiftAo();
		giftAo.userId = UserSession.getUserId();
		giftAo.goodsSecondCategory = 0;
		GiftApi.getGiftMapDataList(giftAo, new RetrofitCallback<List<GiftMapData>>() {
			@Override
			public void onSuccess(List<GiftMapData> giftMapDatas) {
				if (giftMapDatas != null) {
					// Independent ifs here act like the room loader's else-if chain, since each
					// group has a single index.
					for (int i = 0; i < giftMapDatas.size(); i++) {
						GiftMapData giftMapData = giftMapDatas.get(i);
						removeStaleGiftEffects(giftMapData.goods);
						if (giftMapData.index == 1) {
							PreferenceUtils.putString(AppContextHolder.getContext(), "giftMaps0", JsonUtils.toJsonString(giftMapData.goods));
						}
						if(giftMapData.index == 2){
							PreferenceUtils.putString(AppContextHolder.getContext(), "giftMapsBox0", JsonUtils.toJsonString(giftMapData.goods));
						}
						if(giftMapData.index == 4){
							PreferenceUtils.putString(AppContextHolder.getContext(), "giftMapsEvents0", JsonUtils.toJsonString(giftMapData.goods));
						}
					}
				}
			}
		});
	}

	/**
	 * 设置礼物图标（幸运礼物、周礼物等）
	 */
	public static void setGiftIcon(ImageView view, GiftBean gift) {
		if (gift == null) return;

		int extendType = gift.extendType;

		int iconRes = -1;

		// Order sets precedence when a gift matches several cases: a boss gift with extendType 13
		// gets tag 5, not tag 1. subType is matched by substring, so "1", "10" and "21" all count.
		if (gift.isBossGift()) {
			// 大佬礼物
			iconRes = R.drawable.gift_icon_tag_5;
		} else if (extendType == 13) {
			// 幸运礼物
			iconRes = R.drawable.gift_icon_tag_1;
		} else if (extendType == 19) {
			// 周礼物
			iconRes = R.drawable.gift_icon_tag_2;
		} else if (extendType == 18) {
			// 活动限定礼物
			iconRes = R.drawable.gift_icon_tag_3;
		} else if (gift.subType != null && gift.subType.contains("1")) {
			// 贵族礼物
			iconRes = R.drawable.gift_icon_tag_4;
		}

		// The view is hidden when no case matches, so a reused view does not keep an earlier
		// gift's badge.
		if (iconRes != -1) {
			view.setImageResource(iconRes);
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * 判断是否为需要特殊处理的礼物
	 * 幸运、贵族、大佬、活动、周礼物返回true，其余返回false
	 */
	public static boolean isSpecialGift(GiftBean gift) {
		if (gift == null) return false;

		int extendType = gift.extendType;
		// True for exactly the gifts that setGiftIcon gives a badge, since both test the same five
		// conditions.
		return extendType == 13 || extendType == 18 || extendType == 19 || (gift.subType != null && gift.subType.contains("1")) || gift.isBossGift();
	}

	/**
	 * 设置礼物图片点击跳转事件（幸运礼物、周礼物跳转活动详情页等）
	 */
	public static void setGiftClickAction(Context mContext, ImageView view, GiftBean gift) {
		if (gift == null) return;

		int extendType = gift.extendType;
		String activityUrl = null;

		// Gifts matched only by subType are left out here, so they get a badge but no link; for
		// the others the view shows only when activityUrl is non-empty.
		if (extendType == 13 || extendType == 18 || extendType == 19 || gift.isBossGift()) {
			activityUrl = gift.activityUrl;
		}

		if (!TextUtils.isEmpty(activityUrl)) {
			view.setVisibility(View.VISIBLE);
			final String url = activityUrl;
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RoomNavigator.openWebPage(mContext, url, "");
				}
			});
		} else {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置礼物标题
	 */
	public static void setGiftTitle(android.widget.TextView view, GiftBean gift) {
		if (gift == null) return;

		int extendType = gift.extendType;
		String title = null;

		if (gift.isBossGift()) {
			title = "Badshah Gift";
		} else if (extendType == 13) {
			title = "Lucky Gift";
		} else if (extendType == 19) {
			title = "Weekly Gift";
		} else if (extendType == 18) {
			title = "Event Gift";
		} else if (gift.subType != null && gift.subType.contains("1")) {
			title = "Premium Gift";
		}

		// With no match the text is left unchanged, so a caller reusing a view should set a
		// default first; setGiftDescription behaves the same way.
		if (title != null) {
			view.setText(title);
		}
	}

	/**
	 * 设置礼物描述
	 */
	public static void setGiftDescription(android.widget.TextView view, GiftBean gift) {
		if (gift == null) return;

		int extendType = gift.extendType;
		String desc = null;

		if (gift.isBossGift()) {
			desc = "Send to the girl and take top seat together";
		} else if (extendType == 13) {
			desc = "Send lucky gifts and get 1 to 1,000 back (No exp)";
		} else if (extendType == 19) {
			desc = "Top 3 senders of the week will get rewards";
		} else if (extendType == 18) {
			desc = "Limited during the event";
		} else if (gift.subType != null && gift.subType.contains("1")) {
			desc = "Gift announcement will be displayed in all rooms";
		}

		if (desc != null) {
			view.setText(desc);
		}
	}
}
