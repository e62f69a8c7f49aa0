/*
 * Request parameters for uploading one user data item with a title and url, where type 1 means
 * audio.
 */
package com.telritix.quabevo.room.room.data.Ao;

import com.telritix.quabevo.common.user.BaseAo;

public class UploadUserDataAo extends BaseAo {
    public String userId;
    public String dataId;
    public String title;
    public String url;
    public int type; // 数据类型 1.音频
}
