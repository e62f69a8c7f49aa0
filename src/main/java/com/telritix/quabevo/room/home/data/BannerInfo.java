/*
 * One banner entry extending BaseAo with a jump type code, jump url, image address, title and game
 * id; type defaults to 0.
 */
package com.telritix.quabevo.room.home.data;

import com.telritix.quabevo.common.user.BaseAo;

public class BannerInfo extends BaseAo {

    public int type;                // 跳转类型
    public String url;              // url跳转地址
    public String configUrl;        // 轮播图图片地址
    public String configTitle;      // 轮播图标题
    public String gameId;           // 游戏id

}
