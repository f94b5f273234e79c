/*
 * Creates a server order for one pending payment in the background. It scans the queue for the
 * first transaction still in the Init state and marks it Purchasing. It reports that change to the
 * payment queue through publishProgress and onProgressUpdate. It then posts an order request built
 * from the stored credentials and that transaction's product. The resulting Bundle goes to the
 * listener in onPostExecute. Each execution handles at most one transaction, so later Init entries
 * wait for another run.
 */
package com.jalroria.aios.sdk.storekit;

import android.content.Context;
import android.os.Bundle;

import com.jalroria.aios.service.AsynTaskListener;
import com.jalroria.aios.service.BaseAsynTask;
import com.jalroria.aios.utils.GlobalGetUrl;
import com.jalroria.aios.utils.ThtfLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Queue;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

public class TFPaymentTransactionAsynTask extends BaseAsynTask<Queue<TFPaymentTransaction>, TFPaymentQueue.TransactionOperatorNotify, Bundle>{
	
	/**
	 * Used only to resolve the order endpoint through GlobalGetUrl.
	 */
	private Context mContext;
	/**
	 * Receives the Purchasing update for the selected transaction.
	 */
	TFPaymentQueue payment_queue;
	/**
	 * Sent as "token", "openID" and "app_package" in every order request body.
	 */
	String tokens;
	String open_ids;
	String app_packages;
	
	public TFPaymentTransactionAsynTask(Context context,
			AsynTaskListener listener, TFPaymentQueue queue,
			String token,String open_id,String app_package) {
		super(context, listener);
		
		ThtfLog.i("TF-Store-kit", "TFPaymentTransactionAsynTask");
		mContext = context;
		payment_queue = queue;
		tokens = token;
		open_ids = open_id;
		app_packages = app_package;
	}
	
	/**
	 * Builds the JSON body from the stored credentials, the inherited cacheManager's device GUID,
	 * and the product and quantity of the transaction's payment. It sends the body with three box
	 * headers through httpDesJson. An exception while building or sending gives a Bundle with
	 * refer REFER_ERROR and msg "prepare parameter error".
	 */
	public Bundle goodsoderCreate(TFPaymentTransaction subItem){
	
		Bundle bundle = null;
		try{
			ThtfLog.i("TF-Store-kit", "goodsoderCreate");
			JSONObject tempParams = new JSONObject();
			tempParams.put("token", tokens);
			tempParams.put("openID", open_ids);
			tempParams.put("device_id", cacheManager.getBOXGUID());
			tempParams.put("app_package", app_packages);
			tempParams.put("goods_code", subItem.m_payment.getProduct().goods_code);
			
			tempParams.put("bak_msg", subItem.m_payment.getProduct().bak_msg);
			tempParams.put("notify_url", subItem.m_payment.getProduct().notify_url);
			tempParams.put("num", subItem.m_payment.getQuantity());

			String bodyJson = tempParams.toString();
			Header[] headers ={
				new BasicHeader("TF_BOX_ID", cacheManager.getBoxID()),
				new BasicHeader("TF_ENCODE", cacheManager.getEncode()),
				new BasicHeader("TF_BOX_ROM", cacheManager.getBOXROM())	};
		
			// The same key both resolves the address and is passed to httpDesJson.
			String uri = "uri_goods_getOid";
			String url = GlobalGetUrl.getUrl(mContext,uri);
			String boxGUID = cacheManager.getBOXGUID();
			ThtfLog.i("TF-Store-kit", "TFPaymentTransactionAsynTask send url = "+url);
			
			bundle = httpDesJson(url,uri,bodyJson, headers, false,boxGUID);
		} catch (Exception e) {
			bundle = new Bundle();
			bundle.putInt("refer", REFER_ERROR);
			bundle.putString("msg", "prepare parameter error");
		}
		
		return bundle;
	}
	
	@Override
	protected Bundle doInBackground(Queue<TFPaymentTransaction>... params) {

		super.doInBackground(params);
		
		Bundle bundle = null;
		
		try {
			// A null queue skips all work and returns a null bundle, so the listener's done
			// receives null.
			if (params[0] != null) {
				Queue<TFPaymentTransaction> Queues = params[0];
				Iterator<TFPaymentTransaction> iterat = Queues.iterator();
				TFPaymentTransaction tempitem = null;

				// Example: for states [Purchasing, Init, Init] the loop picks the second element
				// and stops.
				while (iterat.hasNext()) {
					TFPaymentTransaction subitem = iterat.next();
					if (subitem.state == TFPaymentTransaction.TransactionState.PaymentTransactionStateInit) {
						tempitem = subitem;
						break;
					}
				}
				
				if (tempitem != null) {
					// Leaving the Init state means a later run over the same queue passes this
					// transaction by.
					tempitem.state = TFPaymentTransaction.TransactionState.PaymentTransactionStatePurchasing;
					
					ArrayList<TFPaymentTransaction> observer_TransactionList = new ArrayList<TFPaymentTransaction>();
					
					observer_TransactionList.add(tempitem);
					TFPaymentQueue.TransactionOperatorNotify observer_TransactionOperator = new TFPaymentQueue.TransactionOperatorNotify(TFPaymentQueueOperator.update,observer_TransactionList);
					publishProgress(observer_TransactionOperator);	
					bundle = goodsoderCreate(tempitem);
				}
			}				
		} catch (Exception e) {
			e.printStackTrace();
			bundle = new Bundle();
			bundle.putInt("refer", REFER_ERROR);
			bundle.putString("msg", "Bundle error");
		}
		
		return bundle;
	}

	@Override
	protected void onProgressUpdate(
			TFPaymentQueue.TransactionOperatorNotify... values) {
		super.onProgressUpdate(values);
		
		for (TFPaymentQueue.TransactionOperatorNotify notify : values) {
			// The cast relies on arg holding the single-element list built in doInBackground; the
			// update is passed with code 0.
			payment_queue.PaymentTransactionFinish(0, (ArrayList<TFPaymentTransaction>) notify.arg);
		}
	}
	
	@Override
	protected void onPreExecute() {
		System.out.println("pretExecute------");
		super.onPreExecute();
	}
	
	@Override
	protected void onPostExecute(Bundle result) {
		
		super.onPostExecute(result);
		// result is null when no Init transaction was found.
		if (listener != null) {
			listener.done(result);
		}
	}
	
}
