/*
 * Notifies the server in the background that an operation is finished, then reports the reply to
 * the listener. doInBackground takes the first Bundle and calls notifyFinish. notifyFinish copies
 * token, openID, app_package and receipt into a JSON body, attaches headers and the box GUID from
 * cacheManager, looks up the URL by key and calls httpDesJson. Failures while preparing the
 * request come back as a Bundle with refer set to REFER_ERROR and a msg, rather than as
 * exceptions.
 */
package com.jalroria.aios.service;

import android.content.Context;
import android.os.Bundle;

import com.jalroria.aios.utils.GlobalGetUrl;
import com.jalroria.aios.utils.ThtfLog;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

/**
 * 通知服务器 业务完成
 * param bundle : parameter
 */

public class NotifyFinishAsynTask extends BaseAsynTask<Bundle, Bundle, Bundle>{
	private Context mContext;
	public NotifyFinishAsynTask(Context context,AsynTaskListener listener){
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
			result = params[0];
			result  = notifyFinish(result);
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
			// This runs on the main thread after doInBackground, so listener.done can touch the
			// UI; without a listener the result is discarded.
			listener.done(result);
		}
	}

	@Override
	protected void onProgressUpdate(Bundle... values) {
		super.onProgressUpdate(values);
	}
	
	/**
	 * 通知服务器业务完成
	 * @param bundle 提交参数
	 token : 用户的token,
	 openID：用户id,
	 app_package,
	 receipt
	 */
	public Bundle  notifyFinish(Bundle bundle){
		Bundle rootResultBundle = null;
		try {
			//post 接口公共部分
			JSONObject dataJSON = new JSONObject();
			// Android's JSONObject.put removes the key when the value is null, so a Bundle missing
			// any of these four keys sends a body without that field instead of failing.
			dataJSON.put("token", bundle.getString("token"));
			dataJSON.put("openID", bundle.getString("openID"));
			dataJSON.put("app_package", bundle.getString("app_package"));
			dataJSON.put("receipt", bundle.getString("receipt"));
			String jsonString = dataJSON.toString();
			
			Header[] headers = new Header[]{new BasicHeader("TF_BOX_ID",cacheManager.getBoxID()),new BasicHeader("TF_ENCODE",cacheManager.getEncode()),new BasicHeader("TF_BOX_ROM",cacheManager.getBOXROM())};
			String boxGUID = cacheManager.getBOXGUID();
			// The uri and the URL key are both "uri_notifyFinish".
			String uri ="uri_notifyFinish";
			String urlStr = GlobalGetUrl.getUrl(mContext,"uri_notifyFinish");
			ThtfLog.i("TF-Store-kit","uri_notifyFinish send url = "+urlStr);
			
			rootResultBundle = httpDesJson(urlStr, uri, jsonString, headers,false,boxGUID);
		} catch (Exception e) {
			rootResultBundle = new Bundle();
			rootResultBundle.putInt("refer", REFER_ERROR);
			rootResultBundle.putString("msg", "prepare parameter error");
		}
		return rootResultBundle;
	}
}
