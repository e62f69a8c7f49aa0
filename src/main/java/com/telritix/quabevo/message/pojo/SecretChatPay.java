/*
 * Reports one paid private-chat charge as a serializable bean. It holds a channel name; the
 * payer's app id, user id, gold change and current gold; and the charger's app id, user id,
 * current gold and income. Accessors read and write single package-private fields with no checks
 * or arithmetic, so no gold figure is derived from another, and callers must take each value as
 * sent.
 */
package com.telritix.quabevo.message.pojo;

import java.io.Serializable;

public class SecretChatPay implements Serializable {

    public int getChargerIncome() {
        return chargerIncome;
    }

    public void setChargerIncome(int chargerIncome) {
        this.chargerIncome = chargerIncome;
    }

    /**
     * Declared after its accessors but otherwise like the other fields. toString leaves it out, so
     * logged text of this object does not show the income.
     */
    int chargerIncome;

    String cname;

    String payerAppId;

    String payerUserId;

    /**
     * The change amount and the balances are separate ints. Nothing here checks that payerCurGold
     * reflects payerGoldChangeNum, and each value is capped at 2147483647 by its int type.
     */
    int payerGoldChangeNum;

    int payerCurGold;

    String chargerAppId;

    String chargerUserId;

    int chargerCurGold;

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getPayerAppId() {
        return payerAppId;
    }

    public void setPayerAppId(String payerAppId) {
        this.payerAppId = payerAppId;
    }

    public String getPayerUserId() {
        return payerUserId;
    }

    public void setPayerUserId(String payerUserId) {
        this.payerUserId = payerUserId;
    }

    public int getPayerGoldChangeNum() {
        return payerGoldChangeNum;
    }

    public void setPayerGoldChangeNum(int payerGoldChangeNum) {
        this.payerGoldChangeNum = payerGoldChangeNum;
    }

    public int getPayerCurGold() {
        return payerCurGold;
    }

    public void setPayerCurGold(int payerCurGold) {
        this.payerCurGold = payerCurGold;
    }

    public String getChargerAppId() {
        return chargerAppId;
    }

    public void setChargerAppId(String chargerAppId) {
        this.chargerAppId = chargerAppId;
    }

    public String getChargerUserId() {
        return chargerUserId;
    }

    public void setChargerUserId(String chargerUserId) {
        this.chargerUserId = chargerUserId;
    }

    public int getChargerCurGold() {
        return chargerCurGold;
    }

    public void setChargerCurGold(int chargerCurGold) {
        this.chargerCurGold = chargerCurGold;
    }

    @Override
    public String toString() {
        return "SecretChatPay{" +
                "payerAppId='" + payerAppId + '\'' +
                ", payerUserId='" + payerUserId + '\'' +
                ", cname='" + cname + '\'' +
                ", payerGoldChangeNum=" + payerGoldChangeNum +
                ", payerCurGold=" + payerCurGold +
                ", chargerAppId='" + chargerAppId + '\'' +
                ", chargerUserId='" + chargerUserId + '\'' +
                ", chargerCurGold=" + chargerCurGold +
                '}';
    }
}
