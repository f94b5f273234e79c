/*
 * Stand-in for the outside pay SDK's order (com.xmxgame.pay) that TVPayment.create takes.
 */
package com.xmxgame.pay;

import org.json.JSONObject;

public class PayInfo {
	private JSONObject customData;
	private String name;
	private int quantity;
	private float price;

	public void setCustomData(JSONObject customData) {
		this.customData = customData;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	float getTotal() {
		return price * quantity;
	}
}
