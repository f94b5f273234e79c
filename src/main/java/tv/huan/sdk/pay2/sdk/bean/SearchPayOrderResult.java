/*
 * Serializable result bean holding error text, lottery and pay-channel messages, a pay-order
 * error, the pay order status, recharge info, raw response and sign. It also holds two flags,
 * success and sign success. errorInfo, payOrderStatus and respResult start as "", so their getters
 * return "" rather than null until set. The other strings start null.
 */
package tv.huan.sdk.pay2.sdk.bean;

public class SearchPayOrderResult extends ReflectiveBean {
    private static final long serialVersionUID = 1;
    /**
     * Starts as "" so a caller can use the value without a null check. Setting null brings null
     * back.
     */
    private String errorInfo = "";
    /**
     * Public, so it can be written directly as well as through setSuccess.
     */
    public boolean isSuccess;
    private String lotteryMsg;
    private String payChannelMsg;
    private String payChannelRemark;
    private String payOrderErrorInfo;
    /**
     * Starts as "", so an unset status reads as "" rather than null.
     */
    private String payOrderStatus = "";
    private String rechargeInfo;
    private String respResult = "";
    private String sign;
    /**
     * Public like isSuccess; it is read through isSignSuccess() and written through
     * setSignSuccess.
     */
    public boolean signSuccess;

    public String getErrorInfo() {
        return this.errorInfo;
    }

    public String getLotteryMsg() {
        return this.lotteryMsg;
    }

    public String getPayChannelMsg() {
        return this.payChannelMsg;
    }

    public String getPayChannelRemark() {
        return this.payChannelRemark;
    }

    public String getPayOrderErrorInfo() {
        return this.payOrderErrorInfo;
    }

    public String getPayOrderStatus() {
        return this.payOrderStatus;
    }

    public String getRechargeInfo() {
        return this.rechargeInfo;
    }

    public String getRespResult() {
        return this.respResult;
    }

    public String getSign() {
        return this.sign;
    }

    public boolean isSignSuccess() {
        return this.signSuccess;
    }

    public boolean isSuccess() {
        return this.isSuccess;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setLotteryMsg(String lotteryMsg) {
        this.lotteryMsg = lotteryMsg;
    }

    public void setPayChannelMsg(String payChannelMsg) {
        this.payChannelMsg = payChannelMsg;
    }

    public void setPayChannelRemark(String payChannelRemark) {
        this.payChannelRemark = payChannelRemark;
    }

    public void setPayOrderErrorInfo(String payOrderErrorInfo) {
        this.payOrderErrorInfo = payOrderErrorInfo;
    }

    public void setPayOrderStatus(String payOrderStatus) {
        this.payOrderStatus = payOrderStatus;
    }

    public void setRechargeInfo(String rechargeInfo) {
        this.rechargeInfo = rechargeInfo;
    }

    public void setRespResult(String respResult) {
        this.respResult = respResult;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSignSuccess(boolean signSuccess) {
        this.signSuccess = signSuccess;
    }

    /**
     * Writes isSuccess; the setter name drops the field's "is" prefix.
     */
    public void setSuccess(boolean issuccess) {
        this.isSuccess = issuccess;
    }
}
