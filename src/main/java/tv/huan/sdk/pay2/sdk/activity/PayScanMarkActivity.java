/*
 * Shows a QR code for paying an order and polls the server until it is paid or polling runs out.
 * onCreate runs initAndAddListener, which reads the pay type and SdkPayResult and, for a positive
 * huan amount, starts FetchQrCodeTask. Worker results return as messages to PayScanMarkHandler on
 * the UI thread. WHAT_INIT_PAY_CHANNLE leads to loadQrCode, which posts WHAT_SHOW_IMAGE once a
 * bitmap exists. showQrCode then starts PollOrderTask, and success or failure messages end in
 * skipSuccessActivity or the finish button. mQrCode, mBitmap and isSearchStopped are shared
 * between worker threads and the UI thread.
 */
package tv.huan.sdk.pay2.sdk.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.URLDecoder;

import tv.huan.sdk.pay2.sdk.R;
import tv.huan.sdk.pay2.sdk.bean.InitPayChannelQRCodeResult;
import tv.huan.sdk.pay2.sdk.bean.SdkPayResult;
import tv.huan.sdk.pay2.sdk.bean.SearchPayOrderResult;
import tv.huan.sdk.pay2.sdk.network.PayClient;
import tv.huan.sdk.pay2.sdk.utils.QrCodeGenerator;

public class PayScanMarkActivity extends BaseActivity
{
	/**
	 * These are the channel codes FetchQrCodeTask sends as payChannel, chosen from the intent's
	 * pay type.
	 */
	public static final String PAY_TYPE_ALIPAY = "06";
	public static final String PAY_TYPE_WEIXIN = "11";

	/**
	 * PayScanMarkHandler dispatches on these codes. Worker threads post them, and so does
	 * loadQrCode for a locally drawn QR.
	 */
	static final int WHAT_INIT_PAY_CHANNLE = 100;
	static final int WHAT_SHOW_IMAGE = 101;
	static final int WHAT_ORDER_SUCCESS = 102;
	static final int WHAT_ORDER_FAILURE = 103;

	/*** 轮询的时间间隔, 毫秒 */
	static final int SEARCH_DELAY = 5 * 1000;

	/**
	 * Polling lasts three minutes: 180 / 5 = 36 rounds of PollOrderTask.
	 */
	static final int SEARCH_TIMES = 3 * 60 / (SEARCH_DELAY / 1000);

	/**
	 * The handler is created while the activity is constructed on the main thread, so its messages
	 * and posted runnables run on the UI thread, where views may be changed.
	 */
	Handler mHandler = new PayScanMarkHandler(this);

	/**
	 * This holds the QR request reply. FetchQrCodeTask writes it on its worker thread, and the
	 * handler and searchPayOrder read it later.
	 */
	InitPayChannelQRCodeResult mQrCode;
	/**
	 * This holds the pay result from the intent. It is assigned in initAndAddListener before
	 * FetchQrCodeTask starts, because that task reads the order number and recharge amount from
	 * it.
	 */
	SdkPayResult mResult;

	/**
	 * Holds PayChannelActivity's pay type: CHANNEL_PAY_TYPE_ALIPAY_VALUE means fetch the QR image
	 * by URL, CHANNEL_PAY_TYPE_WEIXIN_VALUE means draw the QR locally from the URL text. It is
	 * static, so it is shared by every instance.
	 */
	private static int mPay_type = 0;

	/**
	 * inflate with a root attaches to it and returns that root, so this is the include container,
	 * and the child lookups search it.
	 */
	private ViewGroup mViewGroup;
	private ImageView mImageView_leftUp_icon = null;
	private ImageView mImageView_img = null;
	private ImageView mImageView_loading = null;
	private TextView mTextView_tips = null;
	private TextView mTextView_lottery;

	private TextView mTextView_version;
	private View mView_finish = null;
	/**
	 * This holds the QR bitmap. LoadQrImageTask sets it on a worker thread, or loadQrCode sets it
	 * directly; showQrCode reads it after WHAT_SHOW_IMAGE.
	 */
	Bitmap mBitmap = null;

	// status ...
	boolean isSearchStopped = false;

	/**
	 * This holds the latest poll reply; showOrderSuccess reads its lottery message. When success
	 * comes straight from FetchQrCodeTask, no poll has run, so this is still null.
	 */
	private SearchPayOrderResult mSearchPayOrderResult;

	// 查询订单，查询成功就跳到成功立场
	final boolean searchPayOrder()
	{
		boolean flag = false;
		StringBuffer buffer = null;
		try
		{
			buffer = new StringBuffer();
			// The query's only parameter is the pay order number from the QR reply.
			buffer.append("payOrderNo=" + this.mQrCode.getPayOrderNo());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// This runs on the PollOrderTask thread, so the blocking network call never holds the UI
		// thread.
		mSearchPayOrderResult = PayClient.getInstance().searchPayOrder(
				buffer.toString());
		if (mSearchPayOrderResult != null)
		{
			// Only a successful reply whose pay order status is "02" counts. Anything else,
			// including a null reply, returns false and PollOrderTask polls again.
			if (mSearchPayOrderResult.isSuccess()
					&& "02".equals(mSearchPayOrderResult.getPayOrderStatus()))
			{
				// The handler reacts to this by setting isSearchStopped and showing the paid
				// state. Returning true also ends the polling loop directly.
				mHandler.sendEmptyMessage(WHAT_ORDER_SUCCESS);
				flag = true;
			}
			else
			{
				flag = false;
			}
		}
		return flag;
	}

	// 加载图片链接
	final void loadQrCode(String url)
	{
		// A null or empty URL does nothing: no image message is posted, so showQrCode and its
		// polling do not run from here.
		if (!TextUtils.isEmpty(url))
		{
			try
			{
				TextView title = (TextView) this.findViewById(R.id.layout_huan_sdk_pay_main_title);
				TextView title2 = (TextView) this.findViewById(R.id.layout_huan_sdk_pay_main_title2);

				String titleText = this.getResources().getString(
						R.string.string_channel_title1);

				// The amount is wrapped in a red font tag for Html.fromHtml. For example,
				// payAmount 9.9 becomes <font color='#dd4b39'>9.9元</font>, appended after the
				// first title string.
				String amountHtml = "<font color='#dd4b39'>"
						+ this.mQrCode.getPayAmount() + "元</font>";

				// This is the second title string, formatted with the pay result's RMB-to-huan
				// value as its only argument.
				String beans = this
						.getResources()
						.getString(
								R.string.string_channel_title2,
								new Object[] { mResult.getRmbToHb() });
				title.setText(Html.fromHtml(titleText + amountHtml));
				title2.setText(beans);

				// Percent-escapes are undone before use; for example %2F becomes /.
				url = URLDecoder.decode(url, "UTF-8");

				// 根据url加载二维码
				if (mPay_type == PayChannelActivity.CHANNEL_PAY_TYPE_ALIPAY_VALUE)
				{
					// This method runs on the UI thread through the handler, so the download runs
					// on its own thread; Android rejects network access on the main thread.
					new Thread(new LoadQrImageTask(this, url)).start();
				}
				else if (mPay_type == PayChannelActivity.CHANNEL_PAY_TYPE_WEIXIN_VALUE)
				{
					// For this pay type, the decoded URL text is drawn into a QR bitmap here. The
					// same WHAT_SHOW_IMAGE message then leads to showQrCode, as the download path
					// does.
					mBitmap = QrCodeGenerator.createQrBitmap(url);

					mHandler.sendEmptyMessage(PayScanMarkActivity.WHAT_SHOW_IMAGE);
				}
			}
			catch (Exception e)
			{
				// Any exception from decoding or view setup is only printed, and the screen stays
				// on the loading animation.
				e.printStackTrace();
			}
		}
	}

	private void loopSearchStatus()
	{
		// This starts the same polling thread that showQrCode starts.
		new Thread(new PollOrderTask(this)).start();
	}

	// show View ...
	final void showFinishButton()
	{
		// PollOrderTask reaches this when it finishes all rounds without success. It shows and
		// focuses the finish view and hides the tips.
		mView_finish.setVisibility(View.VISIBLE);
		mView_finish.requestFocus();
		mTextView_tips.setVisibility(View.GONE);
		// The click listener is attached only here. A click posts through FinishButtonListener to
		// skipSuccessActivity.
		mView_finish.setOnClickListener(new FinishButtonListener(this));
	}

	private void showLoadingAnimation()
	{
		// The loading view's background must be an AnimationDrawable; any other type makes this
		// cast throw.
		AnimationDrawable drawable = (AnimationDrawable) mImageView_loading
				.getBackground();
		drawable.start();
	}

	final void showOrderSuccess()
	{
		// Stopping the animation is wrapped so that any failure there is ignored and the paid
		// state is still shown.
		try
		{
			// 把原背景停掉
			AnimationDrawable drawable = (AnimationDrawable) mImageView_loading
					.getBackground();
			if (drawable.isRunning())
			{
				drawable.stop();
			}
			mImageView_loading.setVisibility(View.GONE);
		}
		catch (Exception e)
		{

		}

		mTextView_tips.setVisibility(View.VISIBLE);
		mTextView_tips
				.setText(getResources().getString(R.string.string_success_bottom_tips));

		Drawable drawable = getResources().getDrawable(
				R.drawable.drawable_huan_sdk_mark_pay_success);
		// The success drawable goes in as the background, and the next line clears the QR bitmap
		// drawn over it.
		mImageView_img.setBackgroundDrawable(drawable);

		mImageView_img.setImageBitmap(null);
		String lotteryMsg = null;
		// The lottery message is assigned inside the condition, so it is read at most once and
		// only from a non-null poll reply.
		if (mSearchPayOrderResult != null
				&& !TextUtils.isEmpty(lotteryMsg = mSearchPayOrderResult
						.getLotteryMsg()))
		{
			mTextView_lottery.setText(lotteryMsg);
			mTextView_lottery.setVisibility(View.VISIBLE);
			// With a lottery message the screen waits SEARCH_DELAY, 5000 ms, before leaving, so
			// the text can be read. Without one it waits 3000 ms.
			mHandler.postDelayed(new DelayedSkipTask(this), SEARCH_DELAY);
		}
		else
		{
			mTextView_lottery.setVisibility(View.GONE);
			mHandler.postDelayed(new DelayedSkipTask(this), 3000);
		}

	}

	final void showQrCode()
	{
		// The background is cleared so that only the QR bitmap shows.
		mImageView_img.setBackgroundDrawable(null);
		mImageView_img.setImageBitmap(mBitmap);
		// 显示二维码时停掉加载动画
		AnimationDrawable loading = (AnimationDrawable) mImageView_loading
				.getBackground();
		if (loading.isRunning())
		{
			loading.stop();
		}
		mImageView_loading.setVisibility(View.GONE);

		// 显示二维码以后开始轮询订单支付状态
		new Thread(new PollOrderTask(this)).start();
	}

	/**
	 * DelayedSkipTask and FinishClickTask both call this. It first calls the base exitSDK, then
	 * opens RechargeOrPaySuccessActivity with the pay result and the forwarded init request, which
	 * that activity needs to send its pay request.
	 */
	final void skipSuccessActivity()
	{
		// 退出并设置状态
		super.exitSDK();

		// 跳转到 '成功页'
		Intent intent = new Intent(this, RechargeOrPaySuccessActivity.class);
		intent.putExtra(PayChannelActivity.CHANNEL_PAY_RESULT_KEY, mResult);
		// RechargeOrPaySuccessActivity shows its error page at once if this extra is missing.
		intent.putExtra(RechargeOrPaySuccessActivity.KEY_SDK_PAY_INIT_PARAMETER,
				this.getIntent()
						.getSerializableExtra(
								RechargeOrPaySuccessActivity.KEY_SDK_PAY_INIT_PARAMETER));
		startActivity(intent);
	}

	private void stopLoadingAnimation()
	{
		AnimationDrawable drawable = (AnimationDrawable) mImageView_loading
				.getBackground();
		if (drawable.isRunning())
		{
			drawable.stop();
		}

		mImageView_loading.setVisibility(View.GONE);
	}

	// listener ...
	// 点击“完成”按钮的监听器，直接跳转到 '成功页'

	public void finishButtonClick(View v)
	{
		// 退出并设置状态
		super.exitSDK();

		// 跳转到 '成功页'
		Intent intent = new Intent(this, RechargeOrPaySuccessActivity.class);
		// Unlike skipSuccessActivity, this does not forward the pay result, so the success
		// activity starts with mResult null until its query reply arrives.
		intent.putExtra(RechargeOrPaySuccessActivity.KEY_SDK_PAY_INIT_PARAMETER,
				this.getIntent()
						.getSerializableExtra(
								RechargeOrPaySuccessActivity.KEY_SDK_PAY_INIT_PARAMETER));
		startActivity(intent);
	}

	/**
	 * Called once from onCreate, so the layout is inflated and the QR fetched once.
	 */
	public void initAndAddListener()
	{
		LayoutInflater inflater = LayoutInflater.from(this);

		// This needs the main layout already set by setContentView, because the container is
		// looked up in it.
		mViewGroup = (ViewGroup) inflater.inflate(
				R.layout.layout_huan_sdk_pay_include_scan_mark,
				(ViewGroup) findViewById(R.id.layout_huan_sdk_pay_main_include));

		// left up corner icon ...
		mImageView_leftUp_icon = (ImageView) this
				.findViewById(R.id.layout_huan_sdk_pay_left_up_icon);

		// bitmap ...
		mImageView_img = (ImageView) mViewGroup
				.findViewById(R.id.layout_huan_sdk_pay_scan_mark_img);

		// loading ...
		mImageView_loading = (ImageView) mViewGroup
				.findViewById(R.id.layout_huan_sdk_pay_scan_mark_loading);

		// tips ...
		mTextView_tips = (TextView) mViewGroup
				.findViewById(R.id.layout_huan_sdk_pay_scan_mark_tips);

		// intent parameters ...
		mPay_type = this.getIntent().getIntExtra(
				PayChannelActivity.CHANNEL_PAY_TYPE_KEY,
				0);

		Resources r = getResources();
		
		// The tips text formats string_mark_tips with the channel name in double quotes; for
		// example, a name N gives "N". Any other pay type, such as 0 when the extra is missing,
		// keeps the layout's icon and tips.
		if (mPay_type == PayChannelActivity.CHANNEL_PAY_TYPE_ALIPAY_VALUE)
		{
			mImageView_leftUp_icon
					.setImageResource(R.drawable.drawable_huan_sdk_dialog_left_alipay_icon);
			// 设置 'tips' 提示
			mTextView_tips.setText( r.getString(R.string.string_mark_tips, new StringBuilder("\"").append(r.getString(R.string.string_mark_alipay)).append("\"").toString()) );
		}
		else if (mPay_type == PayChannelActivity.CHANNEL_PAY_TYPE_WEIXIN_VALUE)
		{
			mImageView_leftUp_icon
					.setImageResource(R.drawable.drawable_huan_sdk_dialog_left_weixin_icon);
			// 设置 'tips' 提示
			mTextView_tips.setText(r.getString(R.string.string_mark_tips, new StringBuilder("\"").append(r.getString(R.string.string_mark_weixin)).append("\"").toString()) );
		}

		// loading 动画 ...
		this.showLoadingAnimation();

		// result params transfer ...
		mResult = (SdkPayResult) this.getIntent().getSerializableExtra(
				PayChannelActivity.CHANNEL_PAY_RESULT_KEY);

		// 房豆金额大于0才需要显示二维码
		if (Double.parseDouble(mResult.getHuanAmount()) > 0) {
			 // The QR is fetched only when the parsed amount is above zero; for example, "0.00"
			 // starts no fetch and the loading animation stays. Starting the thread before the
			 // remaining views are found is fine, because results reach views only through
			 // mHandler, whose messages run after this method returns.
			 new Thread(new FetchQrCodeTask(this)).start();
		}

		// finish ...
		mView_finish = mViewGroup
				.findViewById(R.id.layout_huan_sdk_pay_scan_mark_finish);

		// bottom ...
		mTextView_lottery = (TextView) this
				.findViewById(R.id.layout_huan_sdk_pay_channel_bottom);
		// The pay result's lottery message is shown here or the view is hidden. showOrderSuccess
		// later reuses this view for the poll reply's message.
		if (!TextUtils.isEmpty(mResult.getLotteryMsg()))
		{
			mTextView_lottery.setText(mResult.getLotteryMsg());
		}
		else
		{
			mTextView_lottery.setVisibility(View.GONE);
		}

		// main version ...
		mTextView_version = (TextView) this
				.findViewById(R.id.layout_huan_sdk_pay_main_version);
		mTextView_version.setText(getResources().getString(
				R.string.string_version_name));
	}

	// life cycle ...
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// This calls BaseActivity's two-argument overload. setContentView must come before
		// initAndAddListener because every view lookup needs the main layout.
		super.onCreate(savedInstanceState, this);

		setContentView(R.layout.layout_huan_sdk_pay_main);
		initAndAddListener();
	}

	@Override
	protected void onDestroy()
	{
		// This calls BaseActivity's overload, then sets isSearchStopped. PollOrderTask checks the
		// flag only before each sleep, so a round already sleeping still runs one more query.
		super.onDestroy(this);

		// 停止循环查询任务
		isSearchStopped = true;
	}
	// end life cycle ...
}
