/*
 * Plain public-field record, extending JsonImp, of token, goods code, order ID, openID, client key
 * and app package.
 */
package com.jalroria.aios.sdk.storekit.mode;

import com.jalroria.aios.utils.JsonImp;

public class ProductPayBody extends JsonImp {
	public String token;
	public String goods_code;
	public String order_id;
	public String openID;
	public String client_key;
	public String app_package;
}
