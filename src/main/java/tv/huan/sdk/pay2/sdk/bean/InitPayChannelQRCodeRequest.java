/*
 * Serializable request bean holding an order number, pay channel, order type, amount, lottery flag
 * and sign as Strings. Values are set through plain setters or through ReflectiveBean's reflective
 * String setter. toString and toUrlEncodeString flatten the bean into one ampersand-joined
 * key=value string. Both use the same fixed key order, orderNo, payChannel, payOrderType,
 * huanAmount, isLottery; the second URL-encodes only the values. Neither writes the sign field.
 */
package tv.huan.sdk.pay2.sdk.bean;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

public class InitPayChannelQRCodeRequest extends ReflectiveBean {
    private static final long serialVersionUID = 1;
    private String huanAmount;
    private String isLottery;
    private String orderNo;
    private String payChannel;
    private String payOrderType;
    private String sign;

    public String getHuanAmount() {
        return this.huanAmount;
    }

    public String getIsLottery() {
        return this.isLottery;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getPayChannel() {
        return this.payChannel;
    }

    public String getPayOrderType() {
        return this.payOrderType;
    }

    public String getSign() {
        return this.sign;
    }

    public void setHuanAmount(String huanAmount) {
        this.huanAmount = huanAmount;
    }

    public void setIsLottery(String isLottery) {
        this.isLottery = isLottery;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void setPayOrderType(String payOrderType) {
        this.payOrderType = payOrderType;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Produces text such as "orderNo=A1&payChannel=X&payOrderType=Y&huanAmount=10&isLottery=0"
     * with raw values. A null or empty orderNo gives an empty string.
     */
    public String toString() {
        StringBuffer tStringBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(this.orderNo)) {
            tStringBuffer.append("orderNo=").append(this.orderNo);
        }
        if (!TextUtils.isEmpty(this.orderNo)) {
            tStringBuffer.append("&payChannel=").append(this.payChannel);
        }
        if (!TextUtils.isEmpty(this.orderNo)) {
            tStringBuffer.append("&payOrderType=").append(this.payOrderType);
        }
        if (!TextUtils.isEmpty(this.orderNo)) {
            tStringBuffer.append("&huanAmount=").append(this.huanAmount);
        }
        if (!TextUtils.isEmpty(this.orderNo)) {
            tStringBuffer.append("&isLottery=").append(this.isLottery);
        }
        return tStringBuffer.toString();
    }

    /**
     * Same layout as toString, but each value goes through urlEncoder. That turns null or empty
     * into "" and encodes the rest as UTF-8, so orderNo "A 1&2" becomes "A+1%262". Keys and the
     * '&' separators are left unencoded.
     */
    public String toUrlEncodeString() {
        StringBuffer tStringBuffer = new StringBuffer();
        try {
            if (!TextUtils.isEmpty(this.orderNo)) {
                tStringBuffer.append("orderNo=").append(urlEncoder(this.orderNo));
            }
            if (!TextUtils.isEmpty(this.orderNo)) {
                tStringBuffer.append("&payChannel=").append(urlEncoder(this.payChannel));
            }
            if (!TextUtils.isEmpty(this.orderNo)) {
                tStringBuffer.append("&payOrderType=").append(urlEncoder(this.payOrderType));
            }
            if (!TextUtils.isEmpty(this.orderNo)) {
                tStringBuffer.append("&huanAmount=").append(urlEncoder(this.huanAmount));
            }
            if (!TextUtils.isEmpty(this.orderNo)) {
                tStringBuffer.append("&isLottery=").append(urlEncoder(this.isLottery));
            }
        } catch (UnsupportedEncodingException tE) {
            tE.printStackTrace();
        }
        return tStringBuffer.toString();
    }
}
