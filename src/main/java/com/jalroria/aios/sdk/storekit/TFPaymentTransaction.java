/*
 * Serializable record of one purchase: a TFPayment, an optional TFPayTransactionResult and a state
 * that starts at PaymentTransactionStateInit. Serializing it also serializes both referenced
 * objects, so their classes must be serializable too.
 */
package com.jalroria.aios.sdk.storekit;

import com.jalroria.aios.sdk.storekit.mode.TFPayTransactionResult;

import java.io.Serializable;

public class TFPaymentTransaction implements Serializable {

	public enum TransactionState {
		PaymentTransactionStateInit,
		PaymentTransactionStatePurchasing,
		PaymentTransactionStatePurchased,
		PaymentTransactionStateFailed,
		PaymentTransactionStateRestored
	}

	TFPayment m_payment;
	TFPayTransactionResult m_tfPayTransactionResult;
	/**
	 * Public and mutable with no setter, so the state changes only by assigning this field
	 * directly.
	 */
	public TransactionState state = TransactionState.PaymentTransactionStateInit;

	/**
	 * This form leaves the result null.
	 */
	public TFPaymentTransaction(TFPayment payment) {
		m_payment = payment;
	}

	public TFPaymentTransaction(TFPayment payment, TFPayTransactionResult result) {
		m_payment = payment;
		m_tfPayTransactionResult = result;
	}

	public TFPayment getM_payment() {
		return m_payment;
	}

	public TFPayTransactionResult getM_tfPayTransactionResult() {
		return m_tfPayTransactionResult;
	}

	public TransactionState getState() {
		return state;
	}
}
