/*
 * Fetches information for a list of goods codes in the background and hands the server's reply to
 * a listener. The caller runs the task with one Bundle holding device_id, app_package and
 * goods_codes. doInBackground passes that Bundle to goodsGet, which builds a JSON body, adds three
 * headers and the box GUID read from cacheManager, looks up the URL by key and calls httpDesJson.
 * The returned Bundle, or an error Bundle, reaches listener.done in onPostExecute.
 */
package com.jalroria.aios.service;

import android.content.Context;
import android.os.Bundle;

import com.jalroria.aios.utils.GlobalGetUrl;
import com.jalroria.aios.utils.ThtfLog;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取商品信息AsynTask
 * param bundle : parameter
 * return bundle : 出错时 "refer" = 0 , "msg" 为错误信息
 */

public class GetProductInfoAsynTask extends BaseAsynTask<Bundle, Bundle, Bundle>{
	private Context mContext;
	public GetProductInfoAsynTask(Context context,AsynTaskListener listener){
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
			// Only the first Bundle is used. Executing with no arguments throws here and gives the
			// "Bundle error" result, while a null Bundle fails inside goodsGet and gives "prepare
			// parameter error".
			result = params[0];
			result  = goodsGet(result);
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
			// With no listener set, the result is dropped.
			listener.done(result);
		}
	}

	@Override
	protected void onProgressUpdate(Bundle... values) {
		super.onProgressUpdate(values);
	}
	
	/**
	 * 获取改应用所有商品 
	 * @param bundle 提交参数
	 *  data = {
			device_id : 设备ID
            app_package:签名
            goods_codes  : ["222222-4a834a10a4eb11e5a4e100001c090053","222222-4a834a10a4eb11e5a4e100001c090054",.......]
		} ;
	 */
	public Bundle  goodsGet(Bundle bundle){
		Bundle rootResultBundle = null;
		try {
			//post 接口公共部分
			JSONObject dataJSON = new JSONObject();
			dataJSON.put("device_id", bundle.getString("device_id"));
			dataJSON.put("app_package", bundle.getString("app_package"));
			ArrayList<String> ids = bundle.getStringArrayList("goods_codes");
			JSONArray arry = new JSONArray();
				// A null goods_codes list throws here and is reported as "prepare parameter
				// error". An empty list sends an empty array, and codes keep their list order, so
				// a list of "a" then "b" becomes ["a","b"].
				for(int i=0;i<ids.size();i++){
					arry.put(ids.get(i));
				}
			dataJSON.put("goods_codes", arry);
			String jsonString = dataJSON.toString();
			
			Header[] headers = new Header[]{new BasicHeader("TF_BOX_ID",cacheManager.getBoxID()),new BasicHeader("TF_ENCODE",cacheManager.getEncode()),new BasicHeader("TF_BOX_ROM",cacheManager.getBOXROM())};
			String boxGUID = cacheManager.getBOXGUID();
			
			// Passed to httpDesJson as uri; here it matches the URL key.
			String uri ="uri_goods_getGoodsInfo";
			
			String urlStr = GlobalGetUrl.getUrl(mContext,"uri_goods_getGoodsInfo");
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
