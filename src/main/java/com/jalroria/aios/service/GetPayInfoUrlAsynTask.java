/*
 * Fetches the payment-info URL with a GET carrying the box ID, encode and ROM headers to the
 * uri_check_payinfo_url address. The resulting Bundle goes to the listener on the UI thread, after
 * the base class has run the box login.
 */
package com.jalroria.aios.service;

import android.content.Context;
import android.os.Bundle;

import com.jalroria.aios.utils.GlobalGetUrl;
import com.jalroria.aios.utils.ThtfLog;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class GetPayInfoUrlAsynTask extends BaseAsynTask<Bundle, Bundle,Bundle> {

	  /**
	   * Shadows the inherited mContext; both hold the context passed to the constructor.
	   */
	  private Context mContext;
	
	  
	public GetPayInfoUrlAsynTask(Context mContext,AsynTaskListener listener) {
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
	 * params[0] is only passed on, and getPayInfoUrl does not read its contents. An empty params
	 * array still throws, and that becomes REFER_ERROR with msg "Bundle error".
	 */
	@Override
	protected Bundle  doInBackground(Bundle... params) {
		super.doInBackground(params);
		Bundle result;
		try {
			Bundle  bundle= params[0];
			result=getPayInfoUrl(bundle);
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
	 * The reply comes through httpGetJson, so it is returned as received even though a TF_ENCODE
	 * request header is sent.
	 */
	public Bundle getPayInfoUrl(Bundle bundle) {
	 		
		Bundle result;

		
		try {

			Header[] headers = new BasicHeader[3];

			headers[0] = new BasicHeader("TF_BOX_ID", cacheManager.getBoxID());
			headers[1] = new BasicHeader("TF_ENCODE", cacheManager.getEncode());
			headers[2]= new BasicHeader("TF_BOX_ROM",cacheManager.getBOXROM());
			
			String uri="uri_check_payinfo_url";
		    String url=GlobalGetUrl.getUrl(mContext,uri);
		    ThtfLog.i("TF-Store-kit","check_payinfo_url send url = "+url);

			result=this.httpGetJson(url,uri, headers);
			return result;
		} catch (Exception e) {
			result = new Bundle();
			result.putInt("refer", REFER_ERROR);
			result.putString("msg", "prepare parameter error");
			return result;
		}


	}
}
