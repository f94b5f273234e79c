/*
 * Serializable result bean carrying account balance, amounts, order number, lottery message,
 * new-account flag, rmbToHb, raw response, sign and error text as Strings, plus three boolean
 * flags. It holds data only, with no defaults or checks, so unset strings read as null and flags
 * as false. Amounts and balance stay Strings; any arithmetic on them needs parsing by the caller.
 */
package tv.huan.sdk.pay2.sdk.bean;

public class SdkPayResult extends ReflectiveBean {
    private static final long serialVersionUID = 1;
    private String accountBalance;
    private String errorInfo;
    private String huanAmount;
    /**
     * Despite the "is" prefix, this is a String read through getIsNewAccount(), so
     * ReflectiveBean.getFieldValue can read it.
     */
    private String isNewAccount;
    /**
     * Read through isPaySuccess() and written through setPaySuccess().
     * ReflectiveBean.getFieldValue("isPaySuccess") looks for getIsPaySuccess, finds none and
     * returns "".
     */
    private boolean isPaySuccess;
    private boolean isSuccess;
    private String lotteryMsg;
    private String orderAmount;
    private String orderNo;
    private String rechargeHuanAmount;
    private String respResult;
    private String rmbToHb;
    private String sign;
    /**
     * Has no "is" prefix, yet its getter is isSignSuccess(). Because boolean setters take no
     * String, invokeSetMethod cannot set it either.
     */
    private boolean signSuccess;

    public String getAccountBalance() {
        return this.accountBalance;
    }

    public String getErrorInfo() {
        return this.errorInfo;
    }

    public String getHuanAmount() {
        return this.huanAmount;
    }

    public String getIsNewAccount() {
        return this.isNewAccount;
    }

    public String getLotteryMsg() {
        return this.lotteryMsg;
    }

    public String getOrderAmount() {
        return this.orderAmount;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getRechargeHuanAmount() {
        return this.rechargeHuanAmount;
    }

    public String getRespResult() {
        return this.respResult;
    }

    public String getRmbToHb() {
        return this.rmbToHb;
    }

    public String getSign() {
        return this.sign;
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

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setHuanAmount(String huanAmount) {
        this.huanAmount = huanAmount;
    }

    public void setIsNewAccount(String isNewAccount) {
        this.isNewAccount = isNewAccount;
    }

    public void setLotteryMsg(String lotteryMsg) {
        this.lotteryMsg = lotteryMsg;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPaySuccess(boolean paySuccess) {
        this.isPaySuccess = paySuccess;
    }

    public void setRechargeHuanAmount(String rechargeHuanAmount) {
        this.rechargeHuanAmount = rechargeHuanAmount;
    }

    public void setRespResult(String respResult) {
        this.respResult = respResult;
    }

    public void setRmbToHb(String rmbToHb) {
        this.rmbToHb = rmbToHb;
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
