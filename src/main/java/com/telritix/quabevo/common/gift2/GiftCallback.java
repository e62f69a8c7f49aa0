/*
 * Callback interface that receives one GiftAo through onGift.
 */
package com.telritix.quabevo.common.gift2;

import com.telritix.quabevo.common.bean.GiftAo;

public interface GiftCallback {
    void onGift(GiftAo giftAo);
}
