/*
 * Singleton that looks up product details for a list of goods codes and hands the result to a
 * delegate. startRquest stores the delegate and codes, prepares the cache manager and launches
 * GetProductInfoAsynTask. On success the listener parses the body and orders the products by the
 * requested codes. It also collects the requested codes the server left out. All of this state
 * lives in shared fields of the one instance.
 */
package com.jalroria.aios.sdk.storekit;

import android.content.Context;
import android.os.Bundle;

import com.jalroria.aios.sdk.storekit.manager.CacheManager;
import com.jalroria.aios.sdk.storekit.mode.TFProduct;
import com.jalroria.aios.service.AsynTaskListener;
import com.jalroria.aios.service.BaseAsynTask;
import com.jalroria.aios.service.GetProductInfoAsynTask;
import com.jalroria.aios.utils.JsonImp;
import com.jalroria.aios.utils.ThtfLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TFProductsRequest {
	
	protected static TFProductsRequest instance = null;
	private CacheManager cacheManager;
	private String app_package ="";
	private String device_id;
	private static Context context;
	private  ArrayList<String> productid;
	private ArrayList<TFProduct> tfProductslist;
	private ArrayList<String> goods_codes;

	private TFProductsResponse productsResponse;
	
	/**
	 * Every call replaces the static context, even when the instance already exists, so the latest
	 * caller's context is used.
	 */
	public static TFProductsRequest GetTFProductsRequest(Context contexts) {
		context = contexts;
		if(instance == null)
		{
			instance = new TFProductsRequest();
		}
		return instance;
	}
	
	private AsynTaskListener productInfoListener() {
		return new AsynTaskListener() {

			@Override
			public void progress(Bundle params) {
			}

			@Override
			public void done(Bundle params) {
				// Only REFER_SUCCESS is handled; any other refer value ends without calling the
				// delegate.
				int refer = params.getInt("refer");
				switch (refer) {
				case BaseAsynTask.REFER_SUCCESS:
					tfProductslist =new ArrayList<TFProduct>();
					
					try {
						String bodyjson = params.getString("body");
						JSONObject jsonobj = new JSONObject(bodyjson);
						int status = jsonobj.getInt("status");
						// A status other than 200 also ends without a callback.
						if(status == 200){
							String msg = jsonobj.getString("msg");
							String body = jsonobj.getString("body");
							
							JSONArray jarrry = new JSONArray(body);
							// Starts as a copy of the requested codes; each code the server
							// returns is removed, leaving the missing ones.
							productid = new ArrayList<String>();
							if(goods_codes.size() >0){
								for(int i =0; i<goods_codes.size(); i++){
									
									productid.add(goods_codes.get(i));
								}
							}
							
							ArrayList<TFProduct> tempProductslist =new ArrayList<TFProduct>();
							for(int i =0; i<jarrry.length(); i++){
								TFProduct tfProduct = JsonImp.toObject(jarrry.optString(i), TFProduct.class);
								String id = tfProduct.goods_code;
								ThtfLog.i("TF-Store-kit", "tfProductslist-"+i+": goods_id = "+id+"-goods_name = "+ tfProduct.goods_name);
		
								// Example: requested [A, B, C], returned [C, A] leaves productid
								// as [B]; remove drops only the first match.
								productid.remove(id);
								tempProductslist.add(tfProduct);
							}
							
							// Products come out in request order, [A, C] in the example above. A
							// returned product whose code was not requested is dropped. A code
							// requested twice adds its product twice.
							if(goods_codes.size() >0){
								for(int i =0; i<goods_codes.size(); i++){
									for(int j=0;j<tempProductslist.size();j++){
										TFProduct tfProduct =tempProductslist.get(j);
										if(goods_codes.get(i).equals(tfProduct.goods_code)){
											tfProductslist.add(tfProduct);
										}
									}
								}
							}
							
							if(resultDeletegate!=null){
								TFProductsRequest request = TFProductsRequest.this;
								
								TFProductsResponse response = new TFProductsResponse();
								response.tfProductList = tfProductslist;
								response.nonproductids = productid;
								
								ThtfLog.i("TF-Store-kit", "tfProductslist-size = "+tfProductslist.size());
								resultDeletegate.DidReciveResponse(request, response);
							}
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					break;
				}
			}
		};
	}
	
	private TFProductsRequestResultInterface resultDeletegate = null;
	/**
	 * The delegate and codes overwrite those of any earlier request, and the response handler
	 * reads whatever was set last.
	 */
	public void startRquest(TFProductsRequestResultInterface delegate,
			ArrayList<String> goods_codes) {
		
		cacheManager= CacheManager.instance();
		cacheManager.init(context);
		resultDeletegate = delegate;
		this.goods_codes = goods_codes;
		
		RequestProductinfo();
	}
	
	/**
	 * Depends on cacheManager and goods_codes, which are set by startRquest.
	 */
	public void RequestProductinfo(){
		
		ThtfLog.i("TF-Store-kit", "PackageName = "+context.getPackageName());
		app_package = context.getPackageName();
		
		GetProductInfoAsynTask productInfoTask = new GetProductInfoAsynTask(context,productInfoListener());
		Bundle bundle = new Bundle();
		// The box ID is sent under "device_id", not the GUID.
		bundle.putString("device_id", cacheManager.getBoxID());
		bundle.putString("app_package", app_package);
		bundle.putStringArrayList("goods_codes", goods_codes);
		productInfoTask.execute(bundle);
	}
	
}
