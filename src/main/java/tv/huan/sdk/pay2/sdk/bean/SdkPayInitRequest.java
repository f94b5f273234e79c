/*
 * Serializable request bean holding account, key, serial number, product, notice URL, extension,
 * validation and sign-type values as Strings, plus one Date. toString and toUrlEncodeString turn
 * it into an ampersand-joined key=value string in one fixed key order. Both skip every null or
 * empty field and never write sign. The date is rendered with the pattern yyyyMMddHHmmss in both.
 * The encoded form differs only by URL-encoding each value through ReflectiveBean.urlEncoder. An
 * all-empty bean yields an empty string from both.
 */
package tv.huan.sdk.pay2.sdk.bean;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SdkPayInitRequest extends ReflectiveBean {
    private static final long serialVersionUID = 1;
    private String accountID;
    private String appPayKey;
    private String appSerialNo;
    /**
     * The only non-String field. Because invokeSetMethod looks only for String setters, it cannot
     * set this one; setDate must be called directly.
     */
    private Date date;
    private String extension;
    private String noticeUrl;
    private String productCount;
    private String productName;
    private String productPrice;
    /**
     * Stored and exposed by getter and setter, but neither string builder writes it.
     */
    private String sign;
    private String signType;
    private String termUnitNo;
    private String termUnitParam;
    private String validateParam;
    private String validateType;

    public String getAccountID() {
        return this.accountID;
    }

    public String getAppPayKey() {
        return this.appPayKey;
    }

    public String getAppSerialNo() {
        return this.appSerialNo;
    }

    public Date getDate() {
        return this.date;
    }

    public String getExtension() {
        return this.extension;
    }

    public String getNoticeUrl() {
        return this.noticeUrl;
    }

    public String getProductCount() {
        return this.productCount;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getProductPrice() {
        return this.productPrice;
    }

    public String getSign() {
        return this.sign;
    }

    public String getSignType() {
        return this.signType;
    }

    public String getTermUnitNo() {
        return this.termUnitNo;
    }

    public String getTermUnitParam() {
        return this.termUnitParam;
    }

    public String getValidateParam() {
        return this.validateParam;
    }

    public String getValidateType() {
        return this.validateType;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public void setAppPayKey(String appPayKey) {
        this.appPayKey = appPayKey;
    }

    public void setAppSerialNo(String appSerialNo) {
        this.appSerialNo = appSerialNo;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setTermUnitNo(String termUnitNo) {
        this.termUnitNo = termUnitNo;
    }

    public void setTermUnitParam(String termUnitParam) {
        this.termUnitParam = termUnitParam;
    }

    public void setValidateParam(String validateParam) {
        this.validateParam = validateParam;
    }

    public void setValidateType(String validateType) {
        this.validateType = validateType;
    }

    /**
     * Key order is appSerialNo, validateType, accountID, validateParam, termUnitNo, termUnitParam,
     * appPayKey, productName, productCount, productPrice, date, noticeUrl, extension, signType.
     * Values are appended raw, so a value containing '&' or '=' stays as is.
     */
    public String toString() {
        StringBuffer tStringBuffer = new StringBuffer();
        // appSerialNo is the only key written without a leading '&'. When it is empty, the result
        // begins with '&' before the next present key, for example "&validateType=1".
        if (!TextUtils.isEmpty(this.appSerialNo)) {
            tStringBuffer.append("appSerialNo=" + this.appSerialNo);
        }
        if (!TextUtils.isEmpty(this.validateType)) {
            tStringBuffer.append("&validateType=" + this.validateType);
        }
        if (!TextUtils.isEmpty(this.accountID)) {
            tStringBuffer.append("&accountID=" + this.accountID);
        }
        if (!TextUtils.isEmpty(this.validateParam)) {
            tStringBuffer.append("&validateParam=" + this.validateParam);
        }
        if (!TextUtils.isEmpty(this.termUnitNo)) {
            tStringBuffer.append("&termUnitNo=" + this.termUnitNo);
        }
        if (!TextUtils.isEmpty(this.termUnitParam)) {
            tStringBuffer.append("&termUnitParam=" + this.termUnitParam);
        }
        if (!TextUtils.isEmpty(this.appPayKey)) {
            tStringBuffer.append("&appPayKey=" + this.appPayKey);
        }
        if (!TextUtils.isEmpty(this.productName)) {
            tStringBuffer.append("&productName=" + this.productName);
        }
        if (!TextUtils.isEmpty(this.productCount)) {
            tStringBuffer.append("&productCount=" + this.productCount);
        }
        if (!TextUtils.isEmpty(this.productPrice)) {
            tStringBuffer.append("&productPrice=" + this.productPrice);
        }
        // A new SimpleDateFormat is made on each call, using the default locale and time zone. The
        // output is 14 digits: four for the year, then two each for month, day, 24-hour hour,
        // minute and second.
        if (this.date != null) {
            tStringBuffer.append("&date=" + new SimpleDateFormat("yyyyMMddHHmmss").format(this.date));
        }
        // Appended unencoded here, so any '?', '&' or '=' inside this value is written raw into
        // the string.
        if (!TextUtils.isEmpty(this.noticeUrl)) {
            tStringBuffer.append("&noticeUrl=" + this.noticeUrl);
        }
        if (!TextUtils.isEmpty(this.extension)) {
            tStringBuffer.append("&extension=" + this.extension);
        }
        if (!TextUtils.isEmpty(this.signType)) {
            tStringBuffer.append("&signType=" + this.signType);
        }
        return tStringBuffer.toString();
    }

    /**
     * Same keys, order, skip rules and leading-'&' behaviour as toString, with each value
     * URL-encoded in UTF-8 and keys left plain. For example, productName "TV Box" is written as
     * "TV+Box".
     */
    public String toUrlEncodeString() {
        StringBuffer tStringBuffer = new StringBuffer();
        try {
            if (!TextUtils.isEmpty(this.appSerialNo)) {
                tStringBuffer.append("appSerialNo=" + urlEncoder(this.appSerialNo));
            }
            if (!TextUtils.isEmpty(this.validateType)) {
                tStringBuffer.append("&validateType=" + urlEncoder(this.validateType));
            }
            if (!TextUtils.isEmpty(this.accountID)) {
                tStringBuffer.append("&accountID=" + urlEncoder(this.accountID));
            }
            if (!TextUtils.isEmpty(this.validateParam)) {
                tStringBuffer.append("&validateParam=" + urlEncoder(this.validateParam));
            }
            if (!TextUtils.isEmpty(this.termUnitNo)) {
                tStringBuffer.append("&termUnitNo=" + urlEncoder(this.termUnitNo));
            }
            if (!TextUtils.isEmpty(this.termUnitParam)) {
                tStringBuffer.append("&termUnitParam=" + urlEncoder(this.termUnitParam));
            }
            if (!TextUtils.isEmpty(this.appPayKey)) {
                tStringBuffer.append("&appPayKey=" + urlEncoder(this.appPayKey));
            }
            if (!TextUtils.isEmpty(this.productName)) {
                tStringBuffer.append("&productName=" + urlEncoder(this.productName));
            }
            if (!TextUtils.isEmpty(this.productCount)) {
                tStringBuffer.append("&productCount=" + urlEncoder(this.productCount));
            }
            if (!TextUtils.isEmpty(this.productPrice)) {
                tStringBuffer.append("&productPrice=" + urlEncoder(this.productPrice));
            }
            if (this.date != null) {
                // The formatted date is all digits, so encoding leaves it unchanged.
                tStringBuffer.append("&date=" + urlEncoder(new SimpleDateFormat("yyyyMMddHHmmss").format(this.date)));
            }
            if (!TextUtils.isEmpty(this.noticeUrl)) {
                // Here ':', '/', '?', '&' and '=' in the value become %3A, %2F, %3F, %26 and %3D.
                tStringBuffer.append("&noticeUrl=" + urlEncoder(this.noticeUrl));
            }
            if (!TextUtils.isEmpty(this.extension)) {
                tStringBuffer.append("&extension=" + urlEncoder(this.extension));
            }
            if (!TextUtils.isEmpty(this.signType)) {
                tStringBuffer.append("&signType=" + urlEncoder(this.signType));
            }
        } catch (Exception tE) {
            tE.printStackTrace();
        }
        return tStringBuffer.toString();
    }
}
