/*
 * Stand-in for the outside pay SDK's cashier activity (com.dangbei.dangbeipaysdknew):
 * it returns RESULT_OK with the "back" extra, 1 paid, 2 failed, 3 no order (no PID), and
 * "Out_trade_no". A billing stand-in: it fails every order until a test's own call to
 * setAccepting(true) says otherwise.
 */
package com.dangbei.dangbeipaysdknew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class DangBeiPayActivity extends Activity {
	private static boolean accepting;

	public static void setAccepting(boolean accepting) {
		DangBeiPayActivity.accepting = accepting;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent result = new Intent();
		if (getIntent().getStringExtra("PID") == null) {
			result.putExtra("back", 3);
		} else {
			result.putExtra("back", accepting ? 1 : 2);
			result.putExtra("Out_trade_no", String.valueOf(System.currentTimeMillis()));
		}
		setResult(RESULT_OK, result);
		finish();
	}
}
