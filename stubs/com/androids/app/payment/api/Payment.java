/*
 * Stand-in for the outside payment SDK (com.androids.app.payment): callStart answers the
 * order as a Message to the builder's handler. A billing stand-in: every order is
 * cancelled until a test's own call to setAccepting(true) says otherwise.
 */
package com.androids.app.payment.api;

import android.content.Context;
import android.os.Handler;

import com.androids.app.payment.builder.PaymentBuilder;
import com.androids.app.payment.builder.PaymentBuilderRequest;

import java.util.UUID;

public class Payment {
	private static boolean accepting;

	public static void setAccepting(boolean accepting) {
		Payment.accepting = accepting;
	}

	public Payment(Context context) {
	}

	public void callStart(Context context, PaymentBuilder builder) {
		Handler handler = builder.getHandler();
		PaymentBuilderRequest request;
		if (builder.getPayMoney() <= 0)
			request = new PaymentBuilderRequest(false, null, "bad amount");
		else if (accepting)
			request = new PaymentBuilderRequest(true, UUID.randomUUID().toString(), null);
		else
			request = new PaymentBuilderRequest(false, null, "cancelled");
		handler.sendMessage(handler.obtainMessage(0, request));
	}
}
