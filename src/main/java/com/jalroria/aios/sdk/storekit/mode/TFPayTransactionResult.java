/*
 * Serializable JsonImp record of one payment transaction: order and goods codes, customer, device,
 * status, receipt, and the rental start and end times.
 */
package com.jalroria.aios.sdk.storekit.mode;

import com.jalroria.aios.utils.JsonImp;

import java.io.Serializable;

public class TFPayTransactionResult extends JsonImp implements Serializable {
	public String customer_name;
	public String orderid;
	public String device_id;
	public String status;
	public Long id;	
	public Long rent_end_time;
	public Long rent_start_time;
	public Long customer;
	public String receipt;
	public String goods_code;
}
