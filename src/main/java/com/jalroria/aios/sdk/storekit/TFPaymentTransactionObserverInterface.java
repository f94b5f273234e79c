/*
 * Callbacks through which a payment queue tells its observer about updated, removed, restored and
 * historical transactions, restore failure and rental periods; each receives the queue along with
 * the affected data.
 */
package com.jalroria.aios.sdk.storekit;

import java.util.ArrayList;
import java.util.Queue;

public interface TFPaymentTransactionObserverInterface {

	public  void UpdateTransactions(Queue<TFPaymentTransaction> paymentQueue,ArrayList<TFPaymentTransaction> transactionsList);
	
	public void RemovedTransactions(Queue<TFPaymentTransaction> PaymentQueue,ArrayList<TFPaymentTransaction> transactions);
	
	/**
	 * Failure arrives as a java.lang.Error, not an exception.
	 */
	public void RestoreCompletedTransactionsFailedWithError(Queue<TFPaymentTransaction> PaymentQueue,Error error);
	
	public void PaymentQueueRestoreCompletedTransactionsFinished(Queue<TFPaymentTransaction> PaymentQueue,ArrayList<TFPaymentTransaction> transactions);
	
	public void HistoryTransactions(Queue<TFPaymentTransaction> PaymentQueue,ArrayList<TFPaymentTransaction> transactions);

	public  void ReciveRentResponse(String goods_code, long start_time, long end_time);
}
