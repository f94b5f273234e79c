/*
 * Queries the server in the background for rental information about one goods code and passes the
 * reply to the listener. The first Bundle given to execute goes to goodsGetRent. goodsGetRent
 * copies token, openID, device_id, app_package and goods_code into a JSON body, attaches headers
 * and the box GUID read from cacheManager at call time, looks up the URL by key and calls
 * httpDesJson. The returned Bundle, or an error Bundle with refer set to REFER_ERROR and a msg, is
 * delivered through listener.done in onPostExecute.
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
 * 向后台发起查询商品租赁信息
 * param bundle : parameter
*/

public class QueryProductRentAsynTask extends BaseAsynTask<Bundle, Bundle, Bundle>{
	private Context mContext;
	public QueryProductRentAsynTask(Context context,AsynTaskListener listener){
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

		// This call sits outside the try, so an exception from the base class is not turned into
		// an error Bundle.
		super.doInBackground(params);
		Bundle result = null;
		try {
			result = params[0];
			result  = goodsGetRent(result);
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
	 * 查询商品租赁信息
	 * @param bundle 提交参数
	 token : 用户的token,
	 openID：用户id,
	 device_id, app_package, goods_code
	 */
	public Bundle  goodsGetRent(Bundle bundle){
		Bundle rootResultBundle = null;
		try {
			//post 接口公共部分
			JSONObject dataJSON = new JSONObject();
			dataJSON.put("token", bundle.getString("token"));
			dataJSON.put("openID", bundle.getString("openID"));
			dataJSON.put("device_id", bundle.getString("device_id"));
			dataJSON.put("app_package", bundle.getString("app_package"));
			dataJSON.put("goods_code", bundle.getString("goods_code"));
			
			
			String jsonString = dataJSON.toString();
			
			// Headers are built for each request from the current cacheManager values. If reading
			// any of them throws, the catch below returns "prepare parameter error" and no request
			// is sent.
			Header[] headers = new Header[]{new BasicHeader("TF_BOX_ID",cacheManager.getBoxID()),new BasicHeader("TF_ENCODE",cacheManager.getEncode()),new BasicHeader("TF_BOX_ROM",cacheManager.getBOXROM())};
			String boxGUID = cacheManager.getBOXGUID();
			
			// The uri and URL key are the same string here.
			String uri ="uri_goods_queryRent";
			
			String urlStr = GlobalGetUrl.getUrl(mContext,"uri_goods_queryRent");
			ThtfLog.i("TF-Store-kit","QueryProductRentAsynTask send url = "+urlStr);
			rootResultBundle = httpDesJson(urlStr, uri, jsonString, headers,false,boxGUID);
		} catch (Exception e) {
			rootResultBundle = new Bundle();
			rootResultBundle.putInt("refer", REFER_ERROR);
			rootResultBundle.putString("msg", "prepare parameter error");
		}
		return rootResultBundle;
	}
	
}
