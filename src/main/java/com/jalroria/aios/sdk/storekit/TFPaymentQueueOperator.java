/*
 * Four plain enum constants that carry no extra data.
 */
package com.jalroria.aios.sdk.storekit;

public enum TFPaymentQueueOperator {
	update, remove, resotre, history
}
