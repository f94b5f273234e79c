/*
 * Resolves the gateway base address and builds the store endpoint URLs from it. Both methods
 * choose the base in the same order: the address from CacheManager, then the first column of the
 * first row from the gateway_url content provider when it is non-empty, then the built-in default
 * urlIP. Each call writes its result into the shared static url, replacing whatever an earlier
 * call left there.
 */
package com.jalroria.aios.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.jalroria.aios.sdk.storekit.manager.CacheManager;

import java.util.HashMap;

public class GlobalGetUrl
{
  
  public static String url;
  public static final String urlIP = "http://store-gateway.example/";
  
  // 设备注册，登录
  public static String uri_box_login = url + "terminal_app/api/terminal/register_device";
	  
  // 获取商品的信息和价格
  public static String uri_goods_getGoodsInfo = url + "goods_app/api/sdk/getGoods";
  // 获取orderid
  public static String uri_goods_getOid = 
		  url + "goods_app/api/sdk/buy"; 

  public static String uri_goods_queryRent = url
  		+ "goods_app/api/sdk/queryRent";
  
  
  public static String uri_getGoodsPayInfo = 
  		url + "goods_app/api/sdk/getGoodsPayInfo";
  
  //查询用户订单
  public static String uri_findHistory = 
    		url + "goods_app/api/sdk/findHistory";
  
  //下载完成通知
  public static String uri_notifyFinish= 
	    		url + "goods_app/api/sdk/notifyFinish";
  
  
  public static String uri_check_payinfo_url = url
			+ "goods_app/api/sdk/checkGoodsPayInfo/url";
  
  public static String uri_notify_third_delivery_result = url
		  	+ "order_app_v2/api/order/third_notify_delivery_result";
  
  
  
  
	public static final Uri CONTENT_URI_GATEWAY_URL = Uri
			.parse("content://com.ods.stb/gateway_url");

  /**
   * Maps each endpoint field's name to its full URL; every getUrl call fills it again.
   */
  public static HashMap<String,Object> hashMap = new HashMap<String, Object>();
    
  /**
   * Returns the full URL stored under name, such as "uri_goods_getGoodsInfo", or null for a name
   * that is not one of the nine keys put below.
   */
  public static String getUrl(Context context,String name){
	  
	    url = CacheManager.instance().getNewIp();
	    
		ThtfLog.i("TF-Store-kit", "url="+url);
		
		// Only a null cache value falls back to the provider; an empty string from CacheManager is
		// kept as the base.
		if (url == null) {
			Cursor url_cursor = context.getContentResolver().query(
					CONTENT_URI_GATEWAY_URL, null, null, null, null);

			try {
				if (url_cursor != null && url_cursor.moveToFirst()) {
					String gateway_url = url_cursor.getString(0);
					if (gateway_url != null && !"".equals(gateway_url)) {
						url = gateway_url;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (url_cursor != null) {
						url_cursor.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	
			// Reached when the provider gave no cursor, no row or an empty value.
			if (url == null || url.equals("")) {
				url = urlIP;
			}
		} 

  	uri_box_login = url
		+ "terminal_app/api/terminal/register_device";
	hashMap.put("uri_box_login", uri_box_login);
	uri_goods_getGoodsInfo = url + "goods_app/api/sdk/getGoods";
	hashMap.put("uri_goods_getGoodsInfo", uri_goods_getGoodsInfo);
	uri_goods_getOid = 
			  url + "goods_app/api/sdk/buy"; 
	hashMap.put("uri_goods_getOid", uri_goods_getOid);
	uri_goods_queryRent = url
	    		+ "goods_app/api/sdk/queryRent";
	hashMap.put("uri_goods_queryRent", uri_goods_queryRent);
	uri_getGoodsPayInfo = 
	    		url + "goods_app/api/sdk/getGoodsPayInfo";
	hashMap.put("uri_getGoodsPayInfo", uri_getGoodsPayInfo);
	uri_findHistory = 
	    	    	url + "goods_app/api/sdk/findHistory";
	hashMap.put("uri_findHistory", uri_findHistory);
	  
	uri_notifyFinish= 
		    		url + "goods_app/api/sdk/notifyFinish";
	hashMap.put("uri_notifyFinish", uri_notifyFinish);
	
	
	uri_check_payinfo_url = url
				+ "goods_app/api/sdk/checkGoodsPayInfo/url";
	hashMap.put("uri_check_payinfo_url", uri_check_payinfo_url);
	
	uri_notify_third_delivery_result = url
			  	+ "order_app_v2/api/order/third_notify_delivery_result";
	hashMap.put("uri_notify_third_delivery_result", uri_notify_third_delivery_result);
	// The cast holds because every value put into hashMap above is a String.
	String keyvalue = (String) hashMap.get(name);
	return keyvalue;
  }
  
  /**
   * Runs the same base-address lookup as getUrl and returns only the base; name is not used.
   */
  public static String getUrlIp(Context context,String name){
	  
	    url = CacheManager.instance().getNewIp();
	    
		ThtfLog.i("TF-Store-kit", "url="+url);
		
		if (url == null) {
			Cursor url_cursor = context.getContentResolver().query(
					CONTENT_URI_GATEWAY_URL, null, null, null, null);

			try {
				if (url_cursor != null && url_cursor.moveToFirst()) {
					String gateway_url = url_cursor.getString(0);
					if (gateway_url != null && !"".equals(gateway_url)) {
						url = gateway_url;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (url_cursor != null) {
						url_cursor.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	
			if (url == null || url.equals("")) {
				url = urlIP;
			}
		}
		ThtfLog.i("TF-Store-kit", "url="+url);
		return url;
  }
}
