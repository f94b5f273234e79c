/*
 * Serializable result bean with String fields for error text, pay amount, pay order number, payer
 * info, raw response, sign and a waiting message. It also holds three boolean flags: success, pay
 * success and sign success. It carries data only: no defaults or checks, so unset strings read as
 * null and flags as false.
 */
package tv.huan.sdk.pay2.sdk.bean;

public class InitPayChannelQRCodeResult extends ReflectiveBean {
    private static final long serialVersionUID = 1;
    private String errorInfo;
    /**
     * Read through isPaySuccess() and written through setPaySuccess().
     * ReflectiveBean.getFieldValue("isPaySuccess") looks for getIsPaySuccess, finds none and
     * returns "".
     */
    private boolean isPaySuccess;
    private boolean isSuccess;
    private String payAmount;
    private String payOrderNo;
    private String payUserInfo;
    private String respResult;
    private String sign;
    /**
     * Unlike the two flags above, this field has no "is" prefix, yet its getter is
     * isSignSuccess().
     */
    private boolean signSuccess;
    private String waitPayMsg;

    public String getErrorInfo() {
        return this.errorInfo;
    }

    public String getPayAmount() {
        return this.payAmount;
    }

    public String getPayOrderNo() {
        return this.payOrderNo;
    }

    public String getPayUserInfo() {
        return this.payUserInfo;
    }

    public String getRespResult() {
        return this.respResult;
    }

    public String getSign() {
        return this.sign;
    }

    public String getWaitPayMsg() {
        return this.waitPayMsg;
    }

    public boolean isPaySuccess() {
        return this.isPaySuccess;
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

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayOrderNo(String payOrderNo) {
        this.payOrderNo = payOrderNo;
    }

    public void setPaySuccess(boolean paySuccess) {
        this.isPaySuccess = paySuccess;
    }

    public void setPayUserInfo(String payUserInfo) {
        this.payUserInfo = payUserInfo;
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

    public void setWaitPayMsg(String waitPayMsg) {
        this.waitPayMsg = waitPayMsg;
    }
}
