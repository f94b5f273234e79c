/*
 * Shows three payment tiles and recolors each tile's labels as focus moves between them. Choosing
 * alipay or weixin opens PayScanMarkActivity with the channel result, the init request and a pay
 * type code. Choosing the third tile builds a query string from the init request and amount and
 * hands it to the static HuanPayManager's recharge. If recharge returns without throwing, a flag
 * is set, and the next onResume opens the success screen. The back key reports failure to the
 * globally registered callback.
 */
package tv.huan.sdk.pay2.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import tv.huan.sdk.pay2.jar.HuanPayManager;
import tv.huan.sdk.pay2.sdk.R;
import tv.huan.sdk.pay2.sdk.bean.HuanSdkCallBack;
import tv.huan.sdk.pay2.sdk.bean.SdkPayInitRequest;
import tv.huan.sdk.pay2.sdk.bean.SdkPayResult;
import tv.huan.sdk.pay2.sdk.utils.SingleCallBack;

/**
 * ClassName：PayChannelActivity.java
 * <p>
 * Description：渠道充值界面
 */
public class PayChannelActivity extends BaseActivity implements OnClickListener,
		OnFocusChangeListener {

	/**
	 * These values are passed under CHANNEL_PAY_TYPE_KEY so PayScanMarkActivity knows which scan
	 * channel was chosen.
	 */
	public static final int CHANNEL_PAY_TYPE_ALIPAY_VALUE = 100;
	public static final int CHANNEL_PAY_TYPE_WEIXIN_VALUE = 101;

	/** 支付结果 **/
	public static final String CHANNEL_PAY_RESULT_KEY = "CHANNEL_PAY_RESULT_KEY";
	/** 支付类型常量 */
	public static final String CHANNEL_PAY_TYPE_KEY = "CHANNEL_PAY_KEY";

	static final int WHAT_ORDER_STATE = 100;

	// 主页面，渠道项
	private ViewGroup mViewGroup_Channel;
	private ImageView mImageView_alipay;
	private ImageView mImageView_weixin;
	private ImageView mImageView_other;
	private TextView mTextView_alipay;
	private TextView mTextView_weixin;
	private TextView mTextView_other;
	private TextView mTextView_alipay_info;
	private TextView mTextView_weixin_info;
	private TextView mTextView_other_info;
	private TextView mTextView_bottom;
	// 版本号
	private TextView mTextView_version;

	// 支付组件
	public static HuanPayManager mHuanPayManager;

	/**
	 * Built in onClick for the third-party tile, e.g. appPayKey=K&rechargeAmount=1250.0, and stays
	 * null until that tile is clicked.
	 */
	private String mPayParameter = null;

	// 外界跳转进来的需要支付的渠道充值数据
	private SdkPayResult mResult = null;

	Handler mHandler = new PayChannelHandler(this);

	private SdkPayInitRequest mRequest = null;

	/**
	 * These colors are static but are reloaded from resources by initAndAddListener on every
	 * create.
	 */
	private static int mSelectedTextColor = 0;
	private static int mNoSelectedTextColor = 0;
	private static int mNoSelectedInfoTextColor = 0;

	// 第三方充值成功标识
	private boolean mIsOtherPaySuccess = false;

	private void changeTextViewNoSelectedTextColor(TextView aTextView,
			TextView aTextViewInfo) {
		aTextView.setTextColor(mNoSelectedTextColor);
		aTextViewInfo.setTextColor(mNoSelectedInfoTextColor);
	}

	/**
	 * When selected, both lines share one color; the unselected state uses a separate color for
	 * the info line.
	 */
	private void changeTextViewSelectedTextColor(TextView aTextView,
			TextView aTextViewInfo) {

		aTextView.setTextColor(mSelectedTextColor);
		aTextViewInfo.setTextColor(mSelectedTextColor);
	}

	/**
	 * Must run after mResult is read from the intent, because the title and the bottom bar both
	 * read it.
	 */
	private void initAndAddListener() {

		mSelectedTextColor = getResources().getColor(
				R.color.color_channel_other_text);
		mNoSelectedTextColor = getResources().getColor(
				R.color.color_channel_text);
		mNoSelectedInfoTextColor = getResources().getColor(
				R.color.color_channel_info_text);

		// 加载渠道布局
		mViewGroup_Channel = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.layout_huan_sdk_pay_include_channel,
				(ViewGroup) findViewById(R.id.layout_huan_sdk_pay_main_include));

		// 支付宝渠道
		mImageView_alipay = (ImageView) mViewGroup_Channel
				.findViewById(R.id.layout_huan_sdk_pay_channel_alipay);
		mTextView_alipay = (TextView) mViewGroup_Channel
				.findViewById(R.id.layout_huan_sdk_pay_channel_alipay_text);
		mTextView_alipay_info = (TextView) mViewGroup_Channel
				.findViewById(R.id.layout_huan_sdk_pay_channel_alipay_text_info);
		mImageView_alipay.setOnFocusChangeListener(this);
		mImageView_alipay.setOnClickListener(this);
		// Gives the alipay tile initial focus so remote-control navigation starts there.
		mImageView_alipay.requestFocus();

		// 微信渠道
		mImageView_weixin = (ImageView) mViewGroup_Channel
				.findViewById(R.id.layout_huan_sdk_pay_channel_weixin);
		mTextView_weixin = (TextView) mViewGroup_Channel
				.findViewById(R.id.layout_huan_sdk_pay_channel_weixin_text);
		mTextView_weixin_info = (TextView) mViewGroup_Channel
				.findViewById(R.id.layout_huan_sdk_pay_channel_weixin_text_info);
		mImageView_weixin.setOnFocusChangeListener(this);
		mImageView_weixin.setOnClickListener(this);

		// 其他渠道
		mImageView_other = (ImageView) mViewGroup_Channel
				.findViewById(R.id.layout_huan_sdk_pay_channel_other);
		mTextView_other = (TextView) mViewGroup_Channel
				.findViewById(R.id.layout_huan_sdk_pay_channel_other_text);
		mTextView_other_info = (TextView) mViewGroup_Channel
				.findViewById(R.id.layout_huan_sdk_pay_channel_other_text_info);
		mImageView_other.setOnFocusChangeListener(this);
		mImageView_other.setOnClickListener(this);

		TextView aTitle = (TextView) findViewById(R.id.layout_huan_sdk_pay_main_title);
		// The amount is wrapped in a colored font tag and passed as the format argument of the
		// title string. Html.fromHtml then renders the result.
		String htmlText = "<font color='#dd4b39'>"
				+ mResult.getRechargeHuanAmount() + "</font>";
		aTitle.setText(Html.fromHtml(getResources().getString(
				R.string.string_channel_recharge_title, htmlText)));

		// 底部信息栏
		mTextView_bottom = (TextView) findViewById(R.id.layout_huan_sdk_pay_channel_bottom);

		// 抽奖信息设置
		if (!TextUtils.isEmpty(mResult.getLotteryMsg())) {
			// This bar is shown only for a non-empty lottery message. TextUtils.isEmpty also
			// treats null as empty, so the bar is hidden in that case.
			mTextView_bottom.setText(mResult.getLotteryMsg());
		} else {
			mTextView_bottom.setVisibility(View.GONE);
		}
		mTextView_version = (TextView) findViewById(R.id.layout_huan_sdk_pay_main_version);
		mTextView_version.setText(getResources().getString(
				R.string.string_version_name));
	}

	/**
	 * 
	 * Function：第三方充值调用方法
	 */
	private void otherPay() {
		try {
			// recharge gets the query string and a callback bound to this screen. If it throws,
			// the same callback type is fired directly with code 0 and the exception text. The
			// flag is set as soon as recharge returns without throwing, and onResume acts on it.
			mHuanPayManager.recharge(mPayParameter, new PayChannelCallback(
					this));
			// 第三方走起
			mIsOtherPaySuccess = true;
		} catch (Exception e) {
			new PayChannelCallback(this).callback(0, e.toString());
		}
	}

	/**
	 * Function：第三方充值成功回调方法
	 */
	final void skipSuccessActivity() {
		// Forwards the channel result and init request to the success screen, then finishes this
		// screen so it does not stay in the back stack.
		Intent intent = new Intent();
		intent.setClass(PayChannelActivity.this,
				RechargeOrPaySuccessActivity.class);
		intent.putExtra(CHANNEL_PAY_RESULT_KEY, mResult);
		intent.putExtra(RechargeOrPaySuccessActivity.KEY_SDK_PAY_INIT_PARAMETER, mRequest);
		startActivity(intent);
		PayChannelActivity.this.finish();
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.layout_huan_sdk_pay_channel_other) {
			// Reads the init request again from the launching intent before building the
			// parameters.
			mRequest = (SdkPayInitRequest) getIntent().getSerializableExtra(
					RechargeOrPaySuccessActivity.KEY_SDK_PAY_INIT_PARAMETER);
			/**
			 * 目前第三方充值，传appKey，和充元宝金额
			 */
			mPayParameter = "appPayKey=" + mRequest.getAppPayKey();
			// Converts the amount to hundredths: "12.5" gives 1250.0. An unparsable or null amount
			// leaves 0.0, and the recharge still proceeds.
			double rechargeAmount = 0.0;
			try {
				rechargeAmount = Double.parseDouble(mResult
						.getRechargeHuanAmount()) * 100;
			} catch (Exception e) {

			}
			mPayParameter += "&rechargeAmount=" + rechargeAmount;
			/**
			 * 有时需要添加以下参数，所以判断下validateType是否为null
			 */
			if (!TextUtils.isEmpty(mRequest.getValidateType())) {
				// The four validation fields are appended only when validateType is non-empty.
				// Otherwise only appPayKey and rechargeAmount are sent.
				mPayParameter += "&validateType=" + mRequest.getValidateType()
						+ "&accountID=" + mRequest.getAccountID()
						+ "&validateParam=" + mRequest.getValidateParam()
						+ "&termUnitParam=" + mRequest.getTermUnitParam();
			}
			otherPay();
		} else {
			// 支付宝渠道或者微信渠道走的
			Intent intent = new Intent();
			intent.setClass(PayChannelActivity.this,
					PayScanMarkActivity.class);
			intent.putExtra(CHANNEL_PAY_RESULT_KEY, mResult);
			intent.putExtra(RechargeOrPaySuccessActivity.KEY_SDK_PAY_INIT_PARAMETER, mRequest);
			if (v.getId() == R.id.layout_huan_sdk_pay_channel_alipay) {
				intent.putExtra(CHANNEL_PAY_TYPE_KEY,
						CHANNEL_PAY_TYPE_ALIPAY_VALUE);
			} else if (v.getId() == R.id.layout_huan_sdk_pay_channel_weixin) {
				intent.putExtra(CHANNEL_PAY_TYPE_KEY,
						CHANNEL_PAY_TYPE_WEIXIN_VALUE);
			}
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Uses the BaseActivity overload so this screen is registered for exitSDK; the matching
		// removal happens in onDestroy.
		super.onCreate(savedInstanceState, this);
		setContentView(R.layout.layout_huan_sdk_pay_main);
		// The manager is created again on each create with this screen's handler, replacing the
		// static instance. It must exist before onResume and onDestroy use it.
		mHuanPayManager = HuanPayManager.getInstance(
				PayChannelActivity.this, mHandler);
		mResult = (SdkPayResult) getIntent().getSerializableExtra(
				CHANNEL_PAY_RESULT_KEY);
		mRequest = (SdkPayInitRequest) getIntent().getSerializableExtra(
				RechargeOrPaySuccessActivity.KEY_SDK_PAY_INIT_PARAMETER);
		initAndAddListener();
	}

	@Override
	protected void onDestroy() {
		// Releases the manager before removing this screen from the shared list.
		mHuanPayManager.destory();
		super.onDestroy(this);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The tile gaining focus gets selected colors on both labels, and the tile losing focus
		// gets the unselected colors.
		if (hasFocus) {
			if (v.getId() == R.id.layout_huan_sdk_pay_channel_alipay) {
				changeTextViewSelectedTextColor(mTextView_alipay,
						mTextView_alipay_info);
			} else if (v.getId() == R.id.layout_huan_sdk_pay_channel_weixin) {
				changeTextViewSelectedTextColor(mTextView_weixin,
						mTextView_weixin_info);
			} else if (v.getId() == R.id.layout_huan_sdk_pay_channel_other) {
				changeTextViewSelectedTextColor(mTextView_other,
						mTextView_other_info);
			}

		} else {

			if (v.getId() == R.id.layout_huan_sdk_pay_channel_alipay) {
				changeTextViewNoSelectedTextColor(mTextView_alipay,
						mTextView_alipay_info);
			} else if (v.getId() == R.id.layout_huan_sdk_pay_channel_weixin) {
				changeTextViewNoSelectedTextColor(mTextView_weixin,
						mTextView_weixin_info);
			} else if (v.getId() == R.id.layout_huan_sdk_pay_channel_other) {
				changeTextViewNoSelectedTextColor(mTextView_other,
						mTextView_other_info);
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		HuanSdkCallBack mCallBack = null;
		switch (keyCode) {
		// Back reports code 2 with "failure" to the registered callback, if there is one. The key
		// is still passed to the superclass so normal back handling runs.
		case KeyEvent.KEYCODE_BACK:
			// 充值失败，返回上一个充值界面
			mCallBack = SingleCallBack.getInstance().getmCallBack();
			if (mCallBack != null) {
				mCallBack.callBack(2, "failure");
			}
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the flag after the jump keeps a later resume from opening the success screen
		// again.
		if (mIsOtherPaySuccess) {
			skipSuccessActivity();
			mIsOtherPaySuccess = false;
		}

		// Gives the manager its own resume hook; a true result is only logged.
		if (mHuanPayManager.onResume()) {
			System.out.println("huanPayDemo-=====>onResume()");
		}
	}

}
