/*
 * Stand-in for the outside Huan pay app's service (package tv.huan.sdk.pay2, action
 * tv.huan.sdk.pay2.MainServer) that HuanPayManager binds. A billing stand-in: it checks the
 * request's amount and account and answers every pay and recharge as cancelled (state 0) until a
 * test's own call to setAccepting(true) says otherwise; only accepted orders read as paid. An
 * accepted recharge (rechargeAmount in hundredths of a huan coin) is credited to the account at the
 * pay server's stand-in, which holds the balances of the one account system.
 */
package tv.huan.sdk.pay2.service;

import android.os.RemoteException;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import tv.huan.sdk.pay2.aidl.PayCallback;
import tv.huan.sdk.pay2.aidl.PayService;
import tv.huan.sdk.pay2.server.PayServerStandIn;

public class PayServiceStandIn extends PayService.Stub {
	private final Set<String> paidOrders = new HashSet<String>();
	private boolean accepting;

	public void setAccepting(boolean accepting) {
		this.accepting = accepting;
	}

	private static Map<String, String> parse(String requestParams) {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : requestParams.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				params.put(pair.substring(0, eq), pair.substring(eq + 1));
		}
		return params;
	}

	private static double amount(String text) {
		try {
			return Double.parseDouble(text);
		} catch (Exception e) {
			return 0;
		}
	}

	private static String account(Map<String, String> params) {
		String type = params.get("validateType");
		String id = params.get("accountID");
		if (type != null && !type.isEmpty() && (id == null || id.isEmpty() || !params.containsKey("validateParam")))
			return null;
		return PayServerStandIn.account(type, id);
	}

	@Override
	public void registerPayCallback(PayCallback callback, String timestamp, String requestParams) throws RemoteException {
		Map<String, String> params = parse(requestParams);
		if (amount(params.get("productPrice")) <= 0)
			callback.callback(0, "productPrice error: " + params.get("productPrice"));
		else if (account(params) == null)
			callback.callback(0, "account validate failure");
		else if (!accepting)
			callback.callback(0, "pay cancel: " + params.get("appSerialNo"));
		else {
			paidOrders.add(params.get("appSerialNo"));
			callback.callback(1, "pay success: " + params.get("appSerialNo"));
		}
	}

	@Override
	public void registerRechargeCallback(PayCallback callback, String timestamp, String requestParams) throws RemoteException {
		Map<String, String> params = parse(requestParams);
		double recharge = amount(params.get("rechargeAmount"));
		String account = account(params);
		if (recharge <= 0 || account == null)
			callback.callback(0, "recharge error");
		else if (!accepting)
			callback.callback(0, "recharge cancel: " + recharge);
		else {
			PayServerStandIn.get().credit(account, BigDecimal.valueOf(recharge).movePointLeft(2));
			callback.callback(1, "recharge success: " + recharge);
		}
	}

	@Override
	public void registerUserAccountCallback(PayCallback callback, String timestamp, String requestParams) throws RemoteException {
		String info = queryUserInfo(requestParams);
		callback.callback(info.startsWith("error") ? 0 : 1, info);
	}

	@Override
	public String queryUserInfo(String requestParams) {
		Map<String, String> params = parse(requestParams);
		String type = params.get("validateType");
		String id = params.get("accountID");
		if (type == null || type.isEmpty() || id == null || id.isEmpty())
			return "error: no account";
		return "validateType=" + type + "&accountID=" + id + "&balance="
				+ PayServerStandIn.get().balance(PayServerStandIn.account(type, id)).toPlainString();
	}

	@Override
	public String queryOrder(String requestParams) {
		String serialNo = parse(requestParams).get("appSerialNo");
		return "appSerialNo=" + serialNo + "&orderState=" + (paidOrders.contains(serialNo) ? "paid" : "unpaid");
	}
}
