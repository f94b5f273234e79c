/*
 * Sends the SDK pay request and shows its outcome: paid, a recharge prompt, or an error. onCreate
 * binds the views; sdkInitPay then reads the pay result and init request from the intent, fills
 * device fields, signs the request and starts QueryPayResultTask. That task stores the reply in
 * mResult and posts a code to RechargeHandler, which picks showSuccess, showRecharge or
 * showErrorInfo. The success and error pages leave after 3000 ms through ExitSuccessTask or
 * PayFailureRunnable; the recharge page waits for RechargeButtonListener.
 */
package tv.huan.sdk.pay2.sdk.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Date;

import tv.huan.sdk.pay2.sdk.R;
import tv.huan.sdk.pay2.sdk.bean.HuanSdkCallBack;
import tv.huan.sdk.pay2.sdk.bean.SdkPayInitRequest;
import tv.huan.sdk.pay2.sdk.bean.SdkPayResult;
import tv.huan.sdk.pay2.sdk.network.DeviceInfo;
import tv.huan.sdk.pay2.sdk.network.RequestSigner;
import tv.huan.sdk.pay2.sdk.utils.SingleCallBack;

public class RechargeOrPaySuccessActivity extends BaseActivity
{
	/**
	 * This is the extra key for the SdkPayInitRequest, carried through PayChannelActivity and
	 * PayScanMarkActivity and back here.
	 */
	public static final String KEY_SDK_PAY_INIT_PARAMETER = "SDK_PAY_INIT_PARAMETER";
	static final int WHAT_SDK_PAY_SUCCESS = 110;
	static final int WHAT_SDK_SUCCESS = 111;
	static final int WHAT_SDK_FAILURE = 112;

	/**
	 * This holds the URL-encoded request plus its signature. It is built in sdkInitPay before
	 * QueryPayResultTask starts, and that task reads it on its own thread.
	 */
	String mPayParameter;
	/**
	 * The handler is created on the main thread, so RechargeHandler's page updates run on the UI
	 * thread.
	 */
	Handler mHandler = new RechargeHandler(this);

	// result ...
	SdkPayResult mResult = null;
	/**
	 * This holds the init request from the intent; RechargeButtonListener forwards it. mResult
	 * starts as the intent's pay result and is replaced by the query reply.
	 */
	SdkPayInitRequest mRequest = null;

	// view ...
	private TextView mTextView_title;
	private TextView mTextView_middle_tips;
	private View mView_bottom_jump_tips;
	private Button mButton_recharge;
	private TextView mTextView_version;

	// init ...
	private void initViews()
	{
		// 初始化标题
		mTextView_title = (TextView) this
				.findViewById(R.id.layout_recharge_or_success_title);
		// 初始化充值页中间提示
		mTextView_middle_tips = (TextView) this
				.findViewById(R.id.layout_recharge_or_success_middle);
		// 初始化成功页底部的‘自动退出’提示
		mView_bottom_jump_tips = this
				.findViewById(R.id.layout_recharge_or_success_jump);
		// 初始化 ‘点击充值’ 按钮
		mButton_recharge = (Button) this
				.findViewById(R.id.layout_recharge_or_success_button);

		// version ...
		mTextView_version = (TextView) this
				.findViewById(R.id.layout_huan_sdk_pay_version);

		String version = getResources().getString(R.string.string_version_name);
		mTextView_version.setText(version);
	}

	// pay and init ...
	private void sdkInitPay()
	{
		// 获取传递过来的参数
		mResult = (SdkPayResult) this.getIntent().getSerializableExtra(
				PayChannelActivity.CHANNEL_PAY_RESULT_KEY);
		// Both extras are read before any page shows.
		mRequest = (SdkPayInitRequest) this.getIntent().getSerializableExtra(
				KEY_SDK_PAY_INIT_PARAMETER);

		if (mRequest != null)
		{
			DeviceInfo deviceInfo = DeviceInfo.create(this);
			// With an empty validate type, the device identity is filled from DeviceInfo. The
			// validate parameter joins id and token with a bar; for example, id A and token T give
			// A|T.
			if (TextUtils.isEmpty(mRequest.getValidateType()))
			{
				mRequest.setTermUnitNo(deviceInfo.deviceNum);
				mRequest.setTermUnitParam(deviceInfo.devModel);
				mRequest.setAccountID(deviceInfo.huanId);

				mRequest.setValidateParam(deviceInfo.huanId
						+ "|"
						+ deviceInfo.huanToken);
			}

			// The date is set just before signing, so each send carries the current time.
			mRequest.setDate(new Date());

			if (!TextUtils.isEmpty(mRequest.getSignType()))
			{
				// The sign type is lowercased before it is passed to the signer; for example, MD5
				// becomes md5.
				mRequest.setSignType(mRequest.getSignType().toLowerCase());
			}

			// The signature, computed over mRequest.toString(), is appended directly after the
			// encoded fields.
			mPayParameter = mRequest.toUrlEncodeString()
					+ RequestSigner.getInstance().sign(mRequest.getSignType(),
							mRequest.toString());

			if (mRequest != null)
			{
				new Thread(new QueryPayResultTask(this)).start();
			}
		}
		else
		{
			// With no init request, no query is sent and the error page shows at once.
			showErrorInfo();
		}
	}

	// showing ...
	// 显示错误页面
	final void showErrorInfo()
	{
		Resources resource = getResources();

		mTextView_title.setText(resource.getString(R.string.string_failure_title));
		// The server's error text is preferred; without one, or with no result at all, the generic
		// recharge error string is shown.
		if (mResult != null && !TextUtils.isEmpty(mResult.getErrorInfo()))
		{
			mTextView_middle_tips.setText(mResult.getErrorInfo());
		}
		else
		{
			mTextView_middle_tips.setText(getResources().getString(
					R.string.string_recharge_error));
		}

		mView_bottom_jump_tips.setVisibility(View.VISIBLE);
		mButton_recharge.setVisibility(View.GONE);

		// The error page leaves on its own after 3000 ms.
		mHandler.postDelayed(new PayFailureRunnable(this), 3000);
	}

	// 显示‘充值’提示页面
	final void showRecharge()
	{
		Resources resource = getResources();
		mTextView_title.setText(resource.getString(R.string.string_recharge_title));
		// The recharge amount is shown in red inside the warning string; for example, amount 20
		// becomes <font color='#dd4b39'>20</font> before Html.fromHtml.
		mTextView_middle_tips.setText(Html.fromHtml(resource.getString(
				R.string.string_recharge_middle_warning, "<font color='#dd4b39'>"
						+ mResult.getRechargeHuanAmount() + "</font>")));
		mView_bottom_jump_tips.setVisibility(View.GONE);
		mButton_recharge.setVisibility(View.VISIBLE);
		mButton_recharge.requestFocus();
		// The recharge button gets its listener only when this page is shown.
		mButton_recharge.setOnClickListener(new RechargeButtonListener(this));
	}

	// 显示支付成功页面
	final void showSuccess()
	{
		Resources resource = getResources();
		mTextView_title.setText(resource.getString(R.string.string_success_title));
		// The paid page shows the reply's huan amount and account balance.
		mTextView_middle_tips.setText(resource.getString(
				R.string.string_success_middle_warning, mResult.getHuanAmount(),
				mResult.getAccountBalance()));
		mView_bottom_jump_tips.setVisibility(View.VISIBLE);
		mButton_recharge.setVisibility(View.GONE);

		// After 3000 ms, ExitSuccessTask reports success to the registered callback and exits the
		// SDK.
		mHandler.postDelayed(new ExitSuccessTask(this), 3000L);
	}

	// life cycle ...
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// initViews must run before sdkInitPay, because sdkInitPay can call showErrorInfo at once
		// and that needs the bound views.
		super.onCreate(savedInstanceState, this);

		setContentView(R.layout.layout_huan_sdk_recharge_or_success);
		this.initViews();
		this.sdkInitPay();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Backing out reports status 2 "failure" to the registered callback, then normal back
		// handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// 获取用户注册的回调
			HuanSdkCallBack callBack = SingleCallBack.getInstance().getmCallBack();
			// 返回执行结果给用户
			if (callBack != null)
			{
				callBack.callBack(2, "failure");
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	// end life cycle ...
}
