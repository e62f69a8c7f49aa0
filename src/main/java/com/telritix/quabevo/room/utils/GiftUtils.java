/*
 * Sorts gifts by extendType, subType and the boss flag, and uses that to set the labels, tag icons
 * and detail views in the gift panel. It also fetches gift map lists and caches them as JSON
 * through SpUtils under fixed keys. loadGiftMaps and loadRoomGiftMaps send a request until one
 * succeeds, and after that their static flags make later calls return at once. Every fetched goods
 * list goes to preloadGiftEffects, and cacheGiftEffects downloads effect files whose cached size
 * does not match effectSize. The label setters share one priority order: boss gift, then
 * extendType 13, 19, 18, then a subType containing "1".
 */
package com.telritix.quabevo.room.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordeno.vivashow.library.commonutils.SpUtils;
import com.telritix.quabevo.common.bean.GiftAo;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.gift.GiftApi;
import com.telritix.quabevo.room.gift.GiftBean;
import com.telritix.quabevo.room.gift.GiftMap;
import com.telritix.quabevo.room.gift.GiftMapData;
import com.telritix.quabevo.room.gift_new.LuckyGiftDetailDialog;
import com.telritix.quabevo.room.gift_new.RoomGiftHelper;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import org.jetbrains.annotations.NotNull;
import com.telritix.quabevo.common.gift.FileUtils2;
import com.telritix.quabevo.common.gift.GiftCache;
import com.telritix.quabevo.common.gift.GiftDownloader;
import com.dynamicload.framework.context.AppContextHolder;
import com.telritix.quabevo.common.JsonUtils;

import java.io.File;
import java.util.List;

public class GiftUtils {
    /**
     * Returns true for extendType 13, 18 or 19, for any subType containing "1" (so "1", "10" and
     * "21" all match), or for a boss gift; null returns false.
     */
    public static boolean isSpecialGift(GiftBean giftBean) {
        if (giftBean == null) {
            return false;
        }

        return giftBean.extendType == 13
                || giftBean.extendType == 18
                || giftBean.extendType == 19
                || (giftBean.subType != null && giftBean.subType.contains("1"))
                || giftBean.isBossGift();
    }

    /**
     * Only the bare suffix is checked, with no dot, so "a.png" and "xpng" return true and "a.jpeg"
     * returns false; null or empty also counts as skippable.
     */
    public static boolean isSkippableUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        if (url.endsWith("png")) {
            return true;
        }
        if (url.endsWith("jpg")) {
            return true;
        }

        return false;
    }

    /**
     * This is set only inside onSuccess, so while no request has succeeded it stays false and the
     * next call sends the request again.
     */
    public static boolean mapsLoaded;
    public static void loadGiftMaps() {
        if (mapsLoaded) {
            return;
        }
        GiftAo giftAo = new GiftAo();
        giftAo.userId = UserSession.getUserId();
        // Category 0 with no goodsType set; loadRoomGiftMaps differs only by adding goodsType 17
        // and by its key names.
        giftAo.goodsSecondCategory = 0;
        GiftApi.getGiftMapDataList(giftAo, new RetrofitCallback<List<GiftMapData>>() {
            @Override
            public void onSuccess(List<GiftMapData> datas) {
                mapsLoaded = true;
                if (datas != null) {
                    // Every tab's goods are preloaded, but only indexes 1, 2 and 4 are written to
                    // "giftMaps0", "giftMapsBox0" and "giftMapsEvents0".
                    for (int i = 0; i < datas.size(); i ++) {
                        GiftMapData data = datas.get(i);
                        //cache gift effects
                        preloadGiftEffects(data.goods);
                        //cache first tab
                        if (data.index == 1) {
                            SpUtils.saveString(AppContextHolder.getContext(), "giftMaps0", JsonUtils.toJson(data.goods));
                        }
                        if (data.index == 2) {
                            SpUtils.saveString(AppContextHolder.getContext(), "giftMapsBox0", JsonUtils.toJson(data.goods));
                        }
                        if (data.index == 4) {
                            SpUtils.saveString(AppContextHolder.getContext(), "giftMapsEvents0", JsonUtils.toJson(data.goods));
                        }
                    }
                }
            }
        });
    }

    public static boolean roomMapsLoaded;
    public static void loadRoomGiftMaps() {
        if (roomMapsLoaded) {
            return;
        }
        GiftAo giftAo = new GiftAo();
        giftAo.userId = UserSession.getUserId();
        giftAo.goodsSecondCategory = 0;
        giftAo.goodsType = 17;
        GiftApi.getGiftMapDataList(giftAo, new RetrofitCallback<List<GiftMapData>>() {
            @Override
            public void onSuccess(List<GiftMapData> datas) {
                roomMapsLoaded = true;
                if (datas != null) {
                    for (GiftMapData data : datas) {
                        //cache gift effects
                        preloadGiftEffects(data.goods);
                        //cache first tab
                        if (data.index == 1) {
                            SpUtils.saveString(AppContextHolder.getContext(), "giftMaps_room" + 0, JsonUtils.toJson(data.goods));
                        }
                        if (data.index == 2) {
                            SpUtils.saveString(AppContextHolder.getContext(), "giftMapsBox_room" + 0, JsonUtils.toJson(data.goods));
                        }
                        // Indexes 4 and 6 write the same key, "giftMapsEvents_room0", so if both
                        // arrive, the one later in the list overwrites the earlier.
                        if (data.index == 4 || data.index == 6) {
                            SpUtils.saveString(AppContextHolder.getContext(), "giftMapsEvents_room" + 0, JsonUtils.toJson(data.goods));
                        }
                    }
                }
            }
        });
    }

    /**
     * Each load call returns at once when its flag is already set, so only a list that has not yet
     * loaded is requested again; the prop detail list is cleared either way.
     */
    public static void refreshAllGiftMaps() {
        loadGiftMaps();
        loadRoomGiftMaps();
        //清空缓存的道具详情
        RoomGiftHelper.Companion.setPropDetailList(null);
    }

    /**
     * There is no loaded flag here, so every call sends a request and overwrites the single
     * "giftMaps1" key with the whole list.
     */
    public static void loadSecondaryGiftMaps() {
        GiftAo giftAo = new GiftAo();
        giftAo.userId = UserSession.getUserId();
        giftAo.goodsSecondCategory = 1;
        GiftApi.getGiftMaps(giftAo, new RetrofitCallback<List<GiftMap>>() {
            @Override
            public void onSuccess(List<GiftMap> dataList) {
                //cache second tab
                SpUtils.saveString(AppContextHolder.getContext(), "giftMaps1", JsonUtils.toJson(dataList));
                //cache gift effects
                preloadGiftEffects(dataList);
            }
        });
    }

    /**
     * Takes the first match in the shared order, so a boss gift with extendType 13 gets the boss
     * text; when nothing matches, the TextView keeps whatever text it had before.
     */
    public static void setGiftDescription(TextView giftDes, GiftBean goodObj) {
        if (goodObj == null) {
            return;
        }
        String description = null;
        if (goodObj.isBossGift()) {
            description = "Send to the girl and take top seat together";
        } else if (goodObj.extendType == 13) {
            description = "Send it to get up to 1000 times coins back";
        } else if (goodObj.extendType == 19) {
            description = "Top 3 senders of the week will get rewards";
        } else if (goodObj.extendType == 18) {
            description = "Limited during the event";
        } else if ((goodObj.subType != null && goodObj.subType.contains("1"))) {
            description = "Gift announcement will be displayed in all rooms";
        }
        if (description != null) {
            giftDes.setText(description);
        }
    }

    /**
     * Shows the arrow only when the gift is a boss gift or has extendType 13, 18 or 19 and also
     * has a non-empty activityUrl; a gift that matches only through subType "1" always hides it.
     */
    public static void setActivityIconVisibility(ImageView giftArrowIcon, GiftBean goodObj) {
        if (goodObj == null) {
            return;
        }
        String activityUrl = (goodObj.extendType == 13 || goodObj.extendType == 18 || goodObj.extendType == 19 || goodObj.isBossGift()) ? goodObj.activityUrl : null;
        if (!TextUtils.isEmpty(activityUrl)) {
            giftArrowIcon.setVisibility(View.VISIBLE);
        } else {
            giftArrowIcon.setVisibility(View.GONE);
        }
    }

    public static void setGiftTitle(TextView goodsTitle, GiftBean goodObj) {
        if (goodObj == null) {
            return;
        }
        String title = null;
        if (goodObj.isBossGift()) {
            title = "Badshah Gift";
        } else if (goodObj.extendType == 13) {
            title = "Lucky Gift";
        } else if (goodObj.extendType == 19) {
            title = "Weekly Gift";
        } else if (goodObj.extendType == 18) {
            title = "Event Gift";
        } else if ((goodObj.subType != null && goodObj.subType.contains("1"))) {
            title = "Premium Gift";
        }
        if (title != null) {
            goodsTitle.setText(title);
        }
    }

    /**
     * goodObj must be non-null, as annotated; extendType 13 shows the layout and opens
     * LuckyGiftDetailDialog with the given context on tap, and any other type hides it.
     */
    public static void bindLuckyGiftDetail(Context context, LinearLayout layoutLuckyDetail, @NotNull GiftBean goodObj) {
        if (goodObj.extendType == 13) {
            layoutLuckyDetail.setVisibility(View.VISIBLE);
            layoutLuckyDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new LuckyGiftDetailDialog(context).show();
                }
            });
        } else {
            layoutLuckyDetail.setVisibility(View.GONE);
        }
    }

    public static void setGiftTagIcon(ImageView goodsTag, GiftBean goodObj) {
        if (goodObj == null) {
            return;
        }
        // -1 marks that no rule matched, which hides the tag view, unlike setGiftTitle, which
        // leaves the old text.
        int tag = -1;
        if (goodObj.isBossGift()) {
            tag = R.drawable.gift_icon_tag_5;
        } else if (goodObj.extendType == 13) {
            tag = R.drawable.gift_icon_tag_1;
        } else if (goodObj.extendType == 19) {
            tag = R.drawable.gift_icon_tag_2;
        } else if (goodObj.extendType == 18) {
            tag = R.drawable.gift_icon_tag_3;
        } else if ((goodObj.subType != null && goodObj.subType.contains("1"))) {
            tag = R.drawable.gift_icon_tag_4;
        }
        if (tag != -1) {
            goodsTag.setImageResource(tag);
            goodsTag.setVisibility(View.VISIBLE);
        } else {
            goodsTag.setVisibility(View.GONE);
        }
    }

    /**
     * Synchronized on the class, so overlapping success callbacks check and download effects one
     * list at a time.
     */
    public static synchronized void cacheGiftEffects(List<GiftMap> resData) {
        if (resData == null || resData.size() == 0) {
            return;
        }
        for (GiftMap data : resData) {
            GiftBean goodsDto = data.goodsDto;
            if (!GiftDownloader.isDownloadable(goodsDto.effect)) {
                continue;
            }
            File effect = GiftCache.getCachedFile(goodsDto.effect);
            // A cached file is kept only when its length equals effectSize; for example, 2048
            // bytes cached against an effectSize of 4096 deletes the file and downloads it again,
            // and no cached file goes straight to download.
            if (effect != null) {
                //exist and same size
                if (effect.length() == goodsDto.effectSize) {
                    continue;
                } else {
                    //delete caches if files not match
                    FileUtils2.deleteFile(effect.getAbsolutePath());
                }
            }
            GiftDownloader.download(goodsDto.effect);
        }
    }

    /**
     * Takes a raw List so that callers can pass goods lists as they come; cacheGiftEffects still
     * reads each element as a GiftMap.
     */
    public static void preloadGiftEffects(List resData) {
        cacheGiftEffects(resData);
    }
}
