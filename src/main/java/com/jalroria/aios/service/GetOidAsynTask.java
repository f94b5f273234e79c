/*
 * Asks the server for an order ID by posting token, openID, device_id, app_package and goods_id as
 * JSON to the uri_goods_getOid address. The resulting Bundle goes to the listener on the UI
 * thread. The base doInBackground runs the box login first, so the TF_BOX_ID header can carry a
 * cached ID.
 */
package com.jalroria.aios.service;

import android.content.Context;
import android.os.Bundle;

import com.jalroria.aios.utils.GlobalGetUrl;
import com.jalroria.aios.utils.ThtfLog;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

public class GetOidAsynTask extends BaseAsynTask<Bundle, Bundle,Bundle> {

	  /**
	   * Shadows the inherited mContext; both hold the context passed to the constructor.
	   */
	  private Context mContext;
	
	  
	public GetOidAsynTask(Context mContext,AsynTaskListener listener) {
		super(mContext,listener);
		this.mContext = mContext;
	
	}

	/**
	 * 运行在UI线程中，在调用doInBackground()之前执行
	 */
	@Override
	protected void onPreExecute() {
		System.out.println("pretExecute------");
		super.onPreExecute();
	}

	/**
	 * Reads only params[0]. Executing with no argument throws, and that is reported as REFER_ERROR
	 * with msg "Bundle error".
	 */
	@Override
	protected Bundle  doInBackground(Bundle... params) {
		super.doInBackground(params);
		Bundle result;
		try {
			Bundle  bundle= params[0];
			result=goodsoderCreate(bundle);
		} catch (Exception e) {
			e.printStackTrace();
			result = new Bundle();
			result.putInt("refer", REFER_ERROR);
			result.putString("msg", "Bundle error");
		}
		return result;
	}

	/**
	 * 运行在ui线程中，在doInBackground()执行完毕后执行
	 */
	@Override
	protected void onPostExecute(Bundle bundle) {
		super.onPostExecute(bundle);
		if (listener != null) {
			listener.done(bundle);
		}
	}

	/**
	 * 在调用publishProgress()时执行
	 */
	@Override
	protected void onProgressUpdate(Bundle... values) {
		super.onProgressUpdate(values);
	}

	

	/**
	 * A missing goods_id is sent as 0 because Bundle.getLong defaults to 0. A missing string key
	 * returns null and is left out, since org.json drops a null value on put. With sendenable
	 * false the body goes unencrypted, and the GUID key applies only to a reply whose TF_ENCODE
	 * header is "DES".
	 */
	public Bundle goodsoderCreate(Bundle bundle) {
	 		
		Bundle result;

		
		try {
			JSONObject postJson = new JSONObject();
			postJson.put("token", bundle.getString("token"));
			postJson.put("openID", bundle.getString("openID"));

			postJson.put("device_id", bundle.getString("device_id"));
			postJson.put("app_package", bundle.getString("app_package"));
			postJson.put("goods_id", bundle.getLong("goods_id"));
			String body = postJson.toString();
			
			Header[] headers = new BasicHeader[3];

			headers[0] = new BasicHeader("TF_BOX_ID", cacheManager.getBoxID());
			headers[1] = new BasicHeader("TF_ENCODE", cacheManager.getEncode());
			headers[2]= new BasicHeader("TF_BOX_ROM",cacheManager.getBOXROM());
			String key=cacheManager.getBOXGUID();
			
			String uri="uri_goods_getOid";
		    String url=GlobalGetUrl.getUrl(mContext,uri);
		    ThtfLog.i("TF-Store-kit","GetOidAsynTask send url = "+url);

			result=this.httpDesJson(url,uri, body, headers,false,key);
			return result;
		} catch (Exception e) {
			result = new Bundle();
			result.putInt("refer", REFER_ERROR);
			result.putString("msg", "prepare parameter error");
			return result;
		}


	}
}
