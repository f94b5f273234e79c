/*
 * Stand-in for the outside payment SDK's result (com.androids.app.payment): what
 * Payment hands back as the obj of a Message to the builder's handler.
 */
package com.androids.app.payment.builder;

public class PaymentBuilderRequest {
	private final boolean paymentResult;
	private final String paymentID;
	private final String paymentError;

	public PaymentBuilderRequest(boolean paymentResult, String paymentID, String paymentError) {
		this.paymentResult = paymentResult;
		this.paymentID = paymentID;
		this.paymentError = paymentError;
	}

	public boolean getPaymentResult() {
		return paymentResult;
	}

	public String getPaymentID() {
		return paymentID;
	}

	public String getPaymentError() {
		return paymentError;
	}

	public int getVersionCode() {
		return 1;
	}
}
