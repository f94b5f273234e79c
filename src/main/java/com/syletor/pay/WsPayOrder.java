/*
 * Mutable holder for one order: seller order code, product name, float price, integer count and a
 * note. Each setter stores its argument as given, and a new instance holds null strings, price 0
 * and count 0.
 */
package com.syletor.pay;

public class WsPayOrder {
	private String sellerOrderCode;
	private String proName;
	private float price;
	private int proNum;
	private String note;

	public String getSellerOrderCode() {
		return sellerOrderCode;
	}

	public void setSellerOrderCode(String sellerOrderCode) {
		this.sellerOrderCode = sellerOrderCode;
	}

	public String getProName() {
		return proName;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public int getProNum() {
		return proNum;
	}

	public void setProNum(int proNum) {
		this.proNum = proNum;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
