/*
 * Serializable base class for the request and result beans, giving reflective access to a
 * subclass's fields. It lists declared field names, reads a value through the matching public
 * getter and writes one through a setter that takes a String. Method names come from upper-casing
 * the field's first letter after "get" or "set". Lookup and call failures are printed or turned
 * into "" rather than thrown. urlEncoder supplies the UTF-8 value encoding for the subclasses'
 * query strings.
 */
package tv.huan.sdk.pay2.sdk.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;

public class ReflectiveBean implements Serializable {
    private static final long serialVersionUID = 1;

    // Calls the bean getter for the given field name via reflection; yields "" when it cannot be called.
    private Object invokeGetMethod(Object target, String fieldName, Object[] args) {
        Class ownerClass = target.getClass();
        // "orderNo" becomes "getOrderNo". An empty fieldName throws from substring, because that
        // call is outside any try.
        String methodName = "get" + (fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1));
        Method method = null;
        try {
            method = ownerClass.getMethod(methodName, new Class[0]);
        } catch (SecurityException tE) {
            tE.printStackTrace();
        } catch (NoSuchMethodException tE2) {
            tE2.printStackTrace();
            return "";
        }
        try {
            return method.invoke(target);
        } catch (Exception e) {
            return "";
        }
    }

    public String[] getClassFields() {
        // Reads only fields declared by the runtime subclass, private ones and serialVersionUID
        // included, not inherited ones. The result is null when there are none.
        Field[] fields = getClass().getDeclaredFields();
        String[] fieldNames = null;
        if (fields != null && fields.length > 0) {
            fieldNames = new String[fields.length];
        }
        if (fieldNames != null) {
            for (int i = 0; i < fields.length; i++) {
                String temp = fields[i].getName();
                if (!TextUtils.isEmpty(temp)) {
                    fieldNames[i] = temp;
                }
            }
        }
        return fieldNames;
    }

    public String getFieldValue(Object target, String fieldName) {
        // Both a null getter result and a failed lookup end as "".
        return invokeGetMethod(target, fieldName, null) != null ? invokeGetMethod(target, fieldName, null).toString() : "";
    }

    // Calls the String setter for the given field name via reflection.
    public void invokeSetMethod(Object target, String fieldName, Object[] args) {
        Class ownerClass = target.getClass();
        String methodName = "set" + (fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1));
        Method method = null;
        try {
            // Only a setter with exactly one String parameter matches, so setDate and the boolean
            // setters are not found. The null method then fails in the next try and is only
            // printed.
            method = ownerClass.getMethod(methodName, String.class);
        } catch (SecurityException e1) {
            e1.printStackTrace();
        } catch (NoSuchMethodException e1) {
            e1.printStackTrace();
        }
        try {
            // args must hold one String for the setter found above, or invoke fails and the error
            // is printed.
            method.invoke(target, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String urlEncoder(String str) throws UnsupportedEncodingException {
        // Null or empty gives "". Otherwise UTF-8 form encoding applies, so "a/b c" becomes
        // "a%2Fb+c".
        return TextUtils.isEmpty(str) ? "" : URLEncoder.encode(str, "UTF-8");
    }
}
