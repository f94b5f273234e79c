/*
 * Sends a request body built by the caller to the delivery-result notification endpoint in the
 * background, then passes the reply to the listener. doInBackground takes the first Bundle and
 * calls notifyDelivery. notifyDelivery reads the body from "bodyStr" unchanged, adds headers and
 * the box GUID from cacheManager, and calls httpDesJson. onPostExecute hands the resulting Bundle
 * to listener.done.
 */
package com.jalroria.aios.service;

import android.content.Context;
import android.os.Bundle;

import com.jalroria.aios.utils.GlobalGetUrl;
import com.jalroria.aios.utils.ThtfLog;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * 通知第三方发货结果AsynTask
 * param bundle : parameter
 * return bundle : 出错时 "refer" = 0 , "msg" 为错误信息
 */

public class NotifyDeliveryAsynTask extends BaseAsynTask<Bundle, Bundle, Bundle>{
	private Context mContext;
	public NotifyDeliveryAsynTask(Context context,AsynTaskListener listener){
		super(context,listener);
		mContext = context;
	}
	
	@Override
	protected void onPreExecute() {
		System.out.println("pretExecute------");
		super.onPreExecute();
	}

	@Override
	protected Bundle doInBackground(Bundle... params) {

		super.doInBackground(params);
		Bundle result = null;
		try {
			// Calling execute with no Bundle throws here and gives the "Bundle error" result,
			// while a null Bundle fails inside notifyDelivery instead.
			result = params[0];
			result  = notifyDelivery(result);
		} catch (Exception e) {
			e.printStackTrace();
			result = new Bundle();
			result.putInt("refer", REFER_ERROR);
			result.putString("msg", "Bundle error");
		}
		return result;
	}

	@Override
	protected void onPostExecute(Bundle result) {
		super.onPostExecute(result);
		if(listener != null){
			listener.done(result);
		}
	}

	@Override
	protected void onProgressUpdate(Bundle... values) {
		super.onProgressUpdate(values);
	}
	
	/**
	 * 通知第三方发货结果
	 * @param bundle 提交参数, "bodyStr" 为请求体
	 */
	public Bundle  notifyDelivery(Bundle bundle){
		Bundle rootResultBundle = null;
		try {
			// The body is neither built nor checked here, so the caller must supply the complete
			// JSON string. If "bodyStr" is missing, the null is passed on to httpDesJson as is.
			String jsonString = bundle.getString("bodyStr");
			Header[] headers = new Header[]{new BasicHeader("TF_BOX_ID",cacheManager.getBoxID()),new BasicHeader("TF_ENCODE",cacheManager.getEncode()),new BasicHeader("TF_BOX_ROM",cacheManager.getBOXROM())};
			
			
			String boxGUID = cacheManager.getBOXGUID();
			
			String uri ="uri_notify_third_delivery_result";
			
			String urlStr = GlobalGetUrl.getUrl(mContext,"uri_notify_third_delivery_result");
			ThtfLog.i("TF-Store-kit","GetProductInfoAsynTask send url = "+urlStr);
			rootResultBundle = httpDesJson(urlStr, uri, jsonString, headers,false,boxGUID);
		} catch (Exception e) {
			rootResultBundle = new Bundle();
			rootResultBundle.putInt("refer", REFER_ERROR);
			rootResultBundle.putString("msg", "prepare parameter error");
		}
		return rootResultBundle;
	}
}
