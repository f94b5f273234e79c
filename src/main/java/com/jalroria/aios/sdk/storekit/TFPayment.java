/*
 * Serializable, read-only pair of a quantity and a TFProduct. Serializable lets it travel as an
 * intent extra, which requires TFProduct to be serializable as well.
 */
package com.jalroria.aios.sdk.storekit;

import com.jalroria.aios.sdk.storekit.mode.TFProduct;

import java.io.Serializable;

public class TFPayment implements Serializable {
	private int quantity;
	private TFProduct product;

	public TFPayment(int quantity, TFProduct product) {
		this.quantity = quantity;
		this.product = product;
	}

	public int getQuantity() {
		return quantity;
	}

	public TFProduct getProduct() {
		return product;
	}
}
