/*
 * Shows no layout of its own: onCreate starts sign-in at once, and the listener passes the token
 * and openID to TFPaymentQueue.instance. The intent is captured beforehand, so its extras are read
 * when the asynchronous sign-in completes.
 */
package com.jalroria.aios.sdk.storekit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalroria.account.SignIn;

/**
 * 登录：取得用户的token和openID后按"type"继续支付(pay)、历史交易(history)、结束交易(finish)或租用查询(getrent)，然后关闭
 */
public class LoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		SignIn.signIn(this, new SignIn.Listener() {

			@Override
			public void done(String token, String openID) {
				String type = intent.getStringExtra("type");
				// A null or unknown type matches no branch, so the activity finishes without
				// handing the token anywhere.
				if ("pay".equals(type)) {
					TFPaymentQueue.instance.setPaymentToken(token, openID);
				} else if ("history".equals(type)) {
					TFPaymentQueue.instance.setHistoryToken(token, openID, intent.getStringExtra("status"));
				} else if ("finish".equals(type)) {
					TFPaymentQueue.instance.setFinishToken(token, openID, intent.getStringExtra("receipt"));
				} else if ("getrent".equals(type)) {
					// Mind the argument order: goods_code comes before token and openID here,
					// unlike the other setters.
					TFPaymentQueue.instance.setGetRentToken(intent.getStringExtra("goods_code"), token, openID);
				}
				finish();
			}
		});
	}
}
