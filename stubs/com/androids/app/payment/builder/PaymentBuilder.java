/*
 * Stand-in for the outside payment SDK's order builder (com.androids.app.payment):
 * holds the order that Payment.callStart takes and the handler its result goes to.
 */
package com.androids.app.payment.builder;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import org.json.JSONObject;

public class PaymentBuilder {
	private int pluginType;
	private int loadPluginIndex;
	private int buyID;
	private String channelID;
	private float payMoney;
	private String orderSource;
	private String orderTitle;
	private String orderDesc;
	private Drawable orderIcon;
	private String packageName;
	private String devOrderID;
	private String devBackURL;
	private Handler handler;
	private JSONObject otherMessage;

	public void setPluginType(int pluginType) {
		this.pluginType = pluginType;
	}

	public void setLoadPluginIndex(int loadPluginIndex) {
		this.loadPluginIndex = loadPluginIndex;
	}

	public void setBuyID(int buyID) {
		this.buyID = buyID;
	}

	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}

	public void setPayMoney(float payMoney) {
		this.payMoney = payMoney;
	}

	public float getPayMoney() {
		return payMoney;
	}

	public void setOrderSource(String orderSource) {
		this.orderSource = orderSource;
	}

	public void setOrderTitle(String orderTitle) {
		this.orderTitle = orderTitle;
	}

	public void setOrderDesc(String orderDesc) {
		this.orderDesc = orderDesc;
	}

	public void setOrderIcon(Drawable orderIcon) {
		this.orderIcon = orderIcon;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setDevOrderID(String devOrderID) {
		this.devOrderID = devOrderID;
	}

	public void setDevBackURL(String devBackURL) {
		this.devBackURL = devBackURL;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setOtherMessage(JSONObject otherMessage) {
		this.otherMessage = otherMessage;
	}
}
