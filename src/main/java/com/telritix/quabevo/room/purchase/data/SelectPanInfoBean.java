/*
 * Serializable record of a user's stored identity and contact details: PAN card name and number,
 * email, phone, district, currency, a status, and creation and modification times as strings.
 */
package com.telritix.quabevo.room.purchase.data;

import java.io.Serializable;

public  class SelectPanInfoBean implements Serializable {
    public String id;
    public String userId;
    public String appId;

    public String email;
    public String phoneNumber;
    /**
     * pan 卡姓名
     */
    public String cname;
    public String citizenIdNo;

    public String districtCode;
    public String currency;

    public String gmtCreate;
    public String gmtModify;

    public String status;
}
