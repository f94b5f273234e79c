/*
 * Built from intent extras: oid, token, openid and a serialized TFPayment under "transaction". The
 * labels are filled from string resources. The pay button, the cancel button and the back key all
 * go through report, which passes the result, the payment and the credentials to
 * TFPaymentQueue.instance and closes the screen.
 */
package com.jalroria.aios.sdk.storekit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zentalia.smartTV.R;

/**
 * 订单确认：显示订单号、商品和价格，用户付款后确认(结果0)或取消(结果1)，经setOID报告结果
 */
public class PurchaseActivity extends Activity {
	private TFPayment payment;
	private String oid;
	private String token;
	private String openid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tf_purchase);
		Intent intent = getIntent();
		oid = intent.getStringExtra("oid");
		token = intent.getStringExtra("token");
		openid = intent.getStringExtra("openid");
		// The payment is used right below without a check, so the transaction extra must be
		// present.
		payment = (TFPayment) intent.getSerializableExtra("transaction");

		((TextView) findViewById(R.id.tf_oid)).setText(getString(R.string.tf_oid, oid));
		((TextView) findViewById(R.id.tf_product)).setText(getString(R.string.tf_product, payment.getProduct().goods_name, payment.getQuantity()));
		((TextView) findViewById(R.id.tf_price)).setText(getString(R.string.tf_price, payment.getProduct().price / 100.0));
		findViewById(R.id.tf_pay).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				report(0);
			}
		});
		findViewById(R.id.tf_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				report(1);
			}
		});
	}

	@Override
	public void onBackPressed() {
		report(1);
	}

	private void report(int result) {
		TFPaymentQueue.instance.setOID(payment, result, oid, token, openid);
		finish();
	}
}
