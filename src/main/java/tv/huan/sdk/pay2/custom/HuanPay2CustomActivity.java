/*
 * Demo screen that reads an amount, builds query-string requests and hands them to the shared
 * HuanPayManager. Each button picks a request: a plain pay, a pay with extra validation fields, or
 * an order-state query for the last serial. Callbacks on any thread write statusText and send an
 * empty message, and handler then shows that text. The manager is obtained in onCreate, used in
 * onResume and released in onDestroy.
 */
package tv.huan.sdk.pay2.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Random;

import com.zentalia.smartTV.R;

import tv.huan.sdk.pay2.jar.HuanPayManager;

public class HuanPay2CustomActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Cleared in onDestroy only if it still points at this object, so a newer activity's reference
	 * survives an older one's teardown.
	 */
	public static HuanPay2CustomActivity instance;
	private EditText amountInput;

	private Button payButton;
	private Button rechargeButton;
	private Button queryButton;
	/**
	 * Static: getInstance returns an existing manager untouched, so a new one is built only after
	 * destory clears the singleton.
	 */
	public static HuanPayManager payManager;
	String statusText;
	TextView statusView;
	Handler handler = new ActivityHandler(this);
	
	private String serialNo = "";//流水号
	private String  appPayKey="999";
	private int screenWidth;
	private int screenHeight;
	
	
	private void bindListeners() {
		payButton.setOnClickListener(this);
		rechargeButton.setOnClickListener(this);
		queryButton.setOnClickListener(this);
	
	}
	private String requestParams;

	private void startPay(){
		try {
			String amount = amountInput.getText().toString();
			/** 流水号用时间戳+随机数生成 */
			serialNo = System.currentTimeMillis()+new Random().nextInt(9999) +"";

		    // serialNo above adds the millisecond clock and a random 0..9998 as numbers before
		    // making a string, so 5000 ms plus 42 gives "5042".
		    requestParams = "appSerialNo=" + serialNo + "&appPayKey="+appPayKey;
			requestParams = requestParams
					+ "&productName="
					+ "蓝牙键鼠"
					+ "&productCount="
					+ 1
					+ "&productPrice="
					+ amount
					+ "&orderType=rmb&noticeUrl=http://203.0.113.40:8080/payDemo/payResponseAction.action&signType=md5";

			payManager.pay(requestParams, new PayCallback(this));
		
			
		} catch(Exception e) {
			// Any failure while building or sending is shown through the same path, as state 0
			// with the exception text.
			new PayCallback(this).callback(0, e.toString());
		}
	}
	
	
	
	@Override
	public void onClick(View v) {
		String amount = amountInput.getText().toString(); 
		try {
		if (v == payButton) {
			startPay();
			
		} else if (v == rechargeButton) {
			serialNo = System.currentTimeMillis()+new Random().nextInt(9999) +"";			
			requestParams = "appSerialNo=" + serialNo + "&appPayKey="+appPayKey;
			requestParams = requestParams
					+ "&productName="
					+ "蓝牙键鼠"
					+ "&productCount="
					+ 1
					+ "&productPrice="
					+ amount
					+ "&orderType=rmb&noticeUrl=http://203.0.113.40:8080/payDemo/payResponseAction.action&validateType=HUANTEST&accountID=100000001&validateParam=1234567890&termUnitParam=test_client_type";
			
			// Sent through pay, not recharge, with the validation fields added, and answered
			// through ValidatedPayCallback.
			payManager.pay(requestParams, new ValidatedPayCallback(this));

		} else if (v == queryButton) {
			// Queries whichever serial either pay path generated last, or an empty serial before
			// any pay.
			payManager.payOrderState(serialNo, appPayKey,new OrderStateCallback(this));
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instance = this;
		setContentView(R.layout.huan_pay2_custom);
		amountInput = (EditText) findViewById(R.id.huan_pay2_amount);
		payButton = (Button) findViewById(R.id.huan_pay2_pay);
		rechargeButton = (Button) findViewById(R.id.huan_pay2_recharge);
		queryButton = (Button) findViewById(R.id.huan_pay2_query);
		statusView = (TextView) findViewById(R.id.huan_pay2_status);
		
		bindListeners();
		
		// The manager posts its toasts and dialogs through handler; if a manager already exists,
		// these arguments are ignored and the earlier activity and handler stay in use.
		payManager = HuanPayManager.getInstance(this, handler);
		
		DisplayMetrics dm = new DisplayMetrics(); 
		WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE); 
		windowManager.getDefaultDisplay().getMetrics(dm); 
		screenWidth = dm.widthPixels; 
		screenHeight = dm.heightPixels; 
		
		this.setTitle("screenWidth = "+ screenWidth +"  screenHeight = "+ screenHeight);
	}
	
	@Override
	public void onDestroy() {
		payManager.destory();
		if (instance == this)
			instance = null;
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume always returns true after scheduling a retry, so this prints on every resume.
		if (payManager.onResume()){
			System.out.println("payDemo-=====>onResume()");
		}
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
	}
	
	
	
}
