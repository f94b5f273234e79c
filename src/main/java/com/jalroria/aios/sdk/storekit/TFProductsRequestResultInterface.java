/*
 * Callback that receives the finished product request and its parsed response.
 */
package com.jalroria.aios.sdk.storekit;

public interface TFProductsRequestResultInterface {
	
	public void DidReciveResponse(TFProductsRequest request, TFProductsResponse productsResponse);

}
