package com.jalroria.aios.service;

import android.content.Context;
import android.os.Bundle;

import com.jalroria.aios.sdk.storekit.mode.ProductPayBody;
import com.jalroria.aios.utils.GlobalGetUrl;
import com.jalroria.aios.utils.ThtfLog;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * 获取商品支付信息AsynTask
 * param bundle : parameter
 * return bundle : 出错时 "refer" = 0 , "msg" 为错误信息
 */

public class ProductPayInfoAsynTask extends BaseAsynTask<Bundle, Bundle, Bundle>{
	private Context mContext;
	public ProductPayInfoAsynTask(Context context,AsynTaskListener listener){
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
			// The result of getGoodsPayInfo goes straight to the listener; a null from httpDesJson
			// is passed on as is.
			result  = getGoodsPayInfo(result);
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
	 * 获取商品支付信息
	 * @param bundle data = {
			"token",
			"openID", 
			"client_key",
			"app_package", 
			"goods_code",
			"order_id",
		} ;
	 */
	public Bundle  getGoodsPayInfo(Bundle bundle){
		Bundle rootResultBundler = null;
		try {
			//post 接口公共部分
			ProductPayBody productPayBody = new ProductPayBody();
			// Null strings from the Bundle are copied into the body as they are; how toJson writes
			// them is decided by ProductPayBody.
			productPayBody.token = bundle.getString("token");
			productPayBody.openID = bundle.getString("openID");
			productPayBody.client_key = bundle.getString("client_key");
			productPayBody.app_package = bundle.getString("app_package");
			productPayBody.goods_code = bundle.getString("goods_code");
			productPayBody.order_id = bundle.getString("order_id");
			// Errors thrown by toJson land in the catch below and give "prepare parameter error".
			String jsonString = productPayBody.toJson();
			Header[] headers = new Header[]{new BasicHeader("TF_BOX_ID",cacheManager.getBoxID()),new BasicHeader("TF_ENCODE",cacheManager.getEncode()),new BasicHeader("TF_BOX_ROM",cacheManager.getBOXROM())};
			String boxGUID = cacheManager.getBOXGUID();
			// Unlike the other tasks, this uri differs from the URL key
			// "uri_getGoodsPayInfo"; change both with care.
			String uri ="getGoodsPayInfo";
			String urlStr = GlobalGetUrl.getUrl(mContext,"uri_getGoodsPayInfo");
			ThtfLog.i("TF-Store-kit","ProductPayInfoAsynTask send url = "+urlStr);
			rootResultBundler = httpDesJson(urlStr, uri, jsonString, headers,false,boxGUID);
		} catch (Exception e) {
			// Any failure yields a Bundle with "refer" = 0 and "msg" set, so the listener always
			// receives a result.
			rootResultBundler = new Bundle();
			rootResultBundler.putInt("refer", REFER_ERROR);
			rootResultBundler.putString("msg", "prepare parameter error");
		}
		return rootResultBundler;
	}
}
