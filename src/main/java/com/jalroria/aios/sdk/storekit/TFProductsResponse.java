/*
 * Product lookup result: the found products, and the requested codes the server did not return.
 */
package com.jalroria.aios.sdk.storekit;

import com.jalroria.aios.sdk.storekit.mode.TFProduct;

import java.util.ArrayList;

public class TFProductsResponse {
	
	public ArrayList<TFProduct> tfProductList;
	public ArrayList<String> nonproductids;

}
