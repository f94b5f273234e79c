/*
 * Shows a full-screen purchase prompt and runs one of several payment back ends, chosen by the
 * value of the equipment string resource. onCreate sets up the chosen back end, then builds a
 * layout scaled from a 1920x1080 design, with a confirm button and a cancel button. The confirm
 * button calls the matching pay method. Results come back through Handler messages, SDK callbacks
 * or onActivityResult. Every success path ends in paySuccess, which stores the paid flag in shared
 * preferences, opens playerActivity and finishes this activity and starActivity. Some back ends
 * keep state between calls: json for dm, and isGetHistory and paymentOb for tf.
 */
package com.zentalia.pay;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.androids.app.payment.api.Payment;
import com.androids.app.payment.builder.PaymentBuilder;
import com.androids.app.payment.builder.PaymentBuilderRequest;
import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
import com.zentalia.smartTV.MResource;
import com.zentalia.smartTV.R;
import com.zentalia.smartTV.playerActivity;
import com.zentalia.smartTV.starActivity;
import com.jalroria.aios.sdk.storekit.TFPayment;
import com.jalroria.aios.sdk.storekit.TFPaymentQueue;
import com.jalroria.aios.sdk.storekit.TFPaymentTransaction;
import com.jalroria.aios.sdk.storekit.TFPaymentTransactionObserverInterface;
import com.jalroria.aios.sdk.storekit.TFProductsRequest;
import com.jalroria.aios.sdk.storekit.TFProductsRequestResultInterface;
import com.jalroria.aios.sdk.storekit.TFProductsResponse;
import com.jalroria.aios.sdk.storekit.mode.TFPayTransactionResult;
import com.jalroria.aios.sdk.storekit.mode.TFProduct;
import com.syletor.pay.WsPay;
import com.syletor.pay.WsPayBinderException;
import com.syletor.pay.WsPayOrder;
import com.syletor.pay.WsPayParamsException;
import com.syletor.pay.WsUserInterfaceCallBack;
import com.xmxgame.pay.PayInfo;
import com.xmxgame.pay.TVPayment;
import com.yunos.paydemo.util.ExitApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Queue;
import java.util.Random;
import java.util.Set;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The activity itself receives the product-query and payment-queue callbacks. onCreate registers
 * this instance as the queue observer and onDestroy removes it.
 */
public class PayActivity extends FragmentActivity implements TFProductsRequestResultInterface, TFPaymentTransactionObserverInterface
{
	ImageView animation;
	ImageButton button0;
	ImageButton button1;
	 
	RelativeLayout layout;
	FrameLayout.LayoutParams imagebtn_params;
	String text;
	public static PayActivity instance = null;
	protected String appSerialNo;
	private String payParameter;
	public static boolean pop = false;
	
	// 咕咚
	private WsPay payImpl;

	// 天幕
	private TFProductsRequest productsRequest;
	private TFPaymentQueue tfPaymentQueue;
	/**
	 * These fields are static, so the product list from the latest response is shared by every
	 * instance of this activity and outlives any one of them.
	 */
	private static TFProduct tfProduct;
	private static List<TFProduct> tfProductList;
	private static List<String> ProductId;// 非商品列表id
	/**
	 * Set in pay() from the first entry of goods_codes, then compared with the code of each
	 * returned product.
	 */
	private String mGoodsCode;
	/**
	 * Holds the code of the last purchased transaction that was passed to GetRent during a
	 * restore.
	 */
	private String rentGoodsCode;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which is called further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// The same equipment string is compared again in onClick, onActivityResult and onDestroy,
		// so each back end's setup, pay call and teardown are keyed on one shared value.
		if (getResources().getString(R.string.equipment).equals("gd"))
		{
			// The service started here is ended in onDestroy. payGD calls startService again and
			// only places an order if it returns true.
			payImpl = WsPay.getInstance();
			payImpl.init(this, "YOUR_WSPAY_APP_ID", "YOUR_WSPAY_APP_KEY");
			payImpl.startService();
		}
		else if (getResources().getString(R.string.equipment).equals("tf"))
		{
			// Replaces the list from the field initializer with a list holding one code. pay() and
			// HistoryTransactions read only index 0.
			goods_codes = new ArrayList<String>();
			goods_codes.add(getResources().getString(MResource.getIdByName(this.getApplication(), "string", "tf_codesId")));
		    
			tfPaymentQueue = TFPaymentQueue.GetPaymenQueue(this);
			// The null check stops a second observer being added. isGetHistory stays true until
			// HistoryTransactions finishes its loop without an early return, and payTF refuses to
			// start while it is true.
			if (paymentOb == null) {
				paymentOb = tfPaymentQueue.AddTransactionObserver(this);
				isGetHistory = true;
				tfPaymentQueue.getHistory(null);
			}
		}
		else if (getResources().getString(R.string.equipment).equals("sf"))
		{
			TVPayment.init(this, "YOUR_TVPAY_APP_ID", "YOUR_TVPAY_APP_KEY");
		}
		else if (getResources().getString(R.string.equipment).equals("hw"))
		{

		}
		else if (getResources().getString(R.string.equipment).equals("tv"))
		{
		    getResources().getString(MResource.getIdByName(this.getApplication(), "string", "ALiAppKey"));
	        getResources().getString(MResource.getIdByName(this.getApplication(), "string", "ALiAppSecret"));
		}
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The layout and the ids below are looked up by name through MResource at run time, not
		// through generated R constants.
		layout = (RelativeLayout) inflater.inflate(MResource.getIdByName(this.getApplication(), "layout", "payactivity"), null);
		setContentView(layout);
		DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    // The root layout is sized to the full display in pixels and centred.
	    imagebtn_params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	    imagebtn_params.gravity = Gravity.CENTER;
	    imagebtn_params.width = dm.widthPixels;
	    imagebtn_params.height = dm.heightPixels;
	    layout.setLayoutParams(imagebtn_params);
	    
		
        // button0 takes focus at start, so confirm is the default target. onClick dispatches on
        // the focused view, not on the clicked one.
        button0 = (ImageButton) layout.findViewById(MResource.getIdByName(this.getApplication(), "id", "payActivityButton0"));
        button0.setOnClickListener(myOnClickListener);
        button0.setFocusable(true); // 重点注意这个属性
        button0.requestFocus();
        button0.setFocusableInTouchMode(true);
        
        button1 = (ImageButton) layout.findViewById(MResource.getIdByName(this.getApplication(), "id", "payActivityButton1"));
        button1.setOnClickListener(myOnClickListener);
        
        animation = (ImageView) findViewById(MResource.getIdByName(this.getApplication(), "id", "payActivityView"));
        // Only a price of exactly "5" changes the background. Any other price keeps the background
        // set in the layout.
        if (getResources().getString(R.string.price).equals("5"))
            animation.setBackgroundResource(R.drawable.pay_bg5);
        
        // Sizes scale from a 1920x1080 design; multiplying before the integer division keeps
        // precision. On a 1280x720 screen the image is 638x559, its left margin is (int)(640 -
        // 306.24) = 333 and its top margin is (int)(360 - 335.4) = 24.
        RelativeLayout.LayoutParams iv = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iv.width = dm.widthPixels*957/1920;
        iv.height = dm.heightPixels*839/1080;
        iv.setMargins((int)(0.5*dm.widthPixels - iv.width*0.48), (int)(0.5*dm.heightPixels-iv.height*0.6), 0, 0);
        animation.setLayoutParams(iv);
        
        // Both buttons are 190x79 design pixels with their top at 70% of the screen height. b0
        // sits left of centre by 0.26 of the image width, and b1 right of centre by 0.09. At
        // 1280x720 each button is 126x52 with top 504; b0's left margin is 474 and b1's is 697.
        RelativeLayout.LayoutParams b0 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        b0.width = dm.widthPixels*190/1920;
        b0.height = dm.heightPixels*79/1080;
        b0.setMargins((int)(0.5*dm.widthPixels - iv.width*0.26), (int)(dm.heightPixels*0.70), 0, 0);
        button0.setLayoutParams(b0);
        
        RelativeLayout.LayoutParams b1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        b1.width = dm.widthPixels*190/1920;
        b1.height = dm.heightPixels*79/1080;
        b1.setMargins((int)(0.5*dm.widthPixels + iv.width*0.09), (int)(dm.heightPixels*0.70), 0, 0);
        button1.setLayoutParams(b1);
		
		// These sizes are only printed and take no part in the layout above.
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		System.out.println("screenWidth ================== "+screenWidth + " , " + screenHeight);
		ExitApplication.getInstance().addActivity(this);
        
    }

    private OnClickListener myOnClickListener = new OnClickListener()
    {

        public void onClick(View v)
        {
            // Compares the focused view's id, not v, so the action follows remote-control focus.
            // getCurrentFocus() returns null when no view has focus.
            if(getCurrentFocus().getId() == MResource.getIdByName(PayActivity.this.getApplication(), "id", "payActivityButton0"))
            {
                if (getResources().getString(R.string.equipment).equals("tv"))
                    payTV();
                else if (getResources().getString(R.string.equipment).equals("dm"))
                {
                    // json works as a small state flag. "one" means no dm payment has started, and
                    // the literal text "null" (not a null reference) means a request is waiting.
                    // Any other value is the result text stored by onActivityResult.
                    if (json.equals("one"))
                    {
                        json = "null";
                        payDM();
                    }
                    else if (json.equals("null"))
                    {
                        Toast.makeText(getApplicationContext(), "请耐心等待支付结果", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // A later click re-reads the stored result. N000000 calls paySuccess,
                        // while E0000600 and any other code show a message and close. A parse
                        // error only prints the trace and leaves json unchanged.
                        JSONTokener jsonParser = new JSONTokener(json);
                        try {
                            JSONObject person = (JSONObject) jsonParser.nextValue();
                            if (person.getString("code").equals("N000000"))
                                paySuccess();
                            else if (person.getString("code").equals("E0000600"))
                            {
                                Toast.makeText(getApplicationContext(), "用户结束支付,请重试", Toast.LENGTH_SHORT).show();
                                PayActivity.this.finish();
                            }
                            else
                            {
                                Toast.makeText(getApplicationContext(), "支付失败,请重试", Toast.LENGTH_SHORT).show();
                                PayActivity.this.finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                else if (getResources().getString(R.string.equipment).equals("wx"))
                    payWX();
                else if (getResources().getString(R.string.equipment).equals("hw"))
                    payHW();
                else if (getResources().getString(R.string.equipment).equals("gd"))
                    payGD();
                else if (getResources().getString(R.string.equipment).equals("tf"))
                    payTF();
                else if (getResources().getString(R.string.equipment).equals("db"))
                    payDB();
                else if (getResources().getString(R.string.equipment).equals("sf"))
                    paySF();
            }
            else if(getCurrentFocus().getId() == MResource.getIdByName(PayActivity.this.getApplication(), "id", "payActivityButton1"))
            {
                // Closes without paying; no payment call is made.
                PayActivity.this.finish();
            }
        }
    };
    
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is consumed on key press so the default handling never runs; closing happens once,
        // on release in onKeyUp.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();// back button
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
    
    /**
     * Joins MAC, IMEI and SIM serial with "-", putting "xxxxxx" in place of any null part. For
     * example, a MAC of "AA:BB:CC:DD:EE:FF" with no IMEI and no serial gives
     * "AABBCCDDEEFF-xxxxxx-xxxxxx".
     */
    public static String getDeviceId(Context context) {
        StringBuilder deviceId = new StringBuilder();
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            String wifiMac = info.getMacAddress();
            if (wifiMac != null) {
                // Colons and dashes are removed so that "-" appears only between the three parts.
                wifiMac = wifiMac.replaceAll(":", "").replaceAll("-", "");
                deviceId.append(wifiMac);
            } else {
                deviceId.append("xxxxxx");
            }
            deviceId.append("-");
     
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            if (imei != null) {
                imei = imei.replaceAll(":", "").replaceAll("-", "");
                deviceId.append(imei);
            } else {
                deviceId.append("xxxxxx");
            }
            deviceId.append("-");
            
            String sn = tm.getSimSerialNumber();
            if (sn != null) {
                sn = sn.replaceAll(":", "").replaceAll("-", "");
                deviceId.append(sn);
            } else {
                deviceId.append("xxxxxx");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If any lookup throws, "xxxxxx" is added after whatever was already built. A failed
            // IMEI read after the MAC gives "AABBCCDDEEFF-xxxxxx".
            deviceId.append("xxxxxx");
        }
     
        return deviceId.toString();
    }
    
    /**
     * Formats the current time in the default time zone as a 14-character string in the given
     * pattern.
     */
    public String getOutTradeNo() {
        Date dt = new Date();     
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
        return sdf.format(dt);    
    }
    
    public void save()
    {
        // commit writes synchronously, so the flag is stored before paySuccess starts the next
        // activity.
        SharedPreferences perference = getSharedPreferences("SmartTV", Context.MODE_PRIVATE);
        Editor editor= perference.edit();
        editor.putBoolean("isPay", starActivity.isPay);
        editor.commit();
    }
    
    // 阿里云
    public void payTV()
    {
    }
    
    // 微信支付
    private String currentChannelCode = "YOUR_CHANNEL_ID";
    public void payWX()
    {
       // Plugin, buy and channel settings are passed to the SDK as they stand. The result comes
       // back as a message to dataHandler.
       PaymentBuilder paymentBuilder = new PaymentBuilder();
       paymentBuilder.setPluginType(1);
       paymentBuilder.setLoadPluginIndex(0);
       paymentBuilder.setBuyID(0);
       paymentBuilder.setChannelID(currentChannelCode);
       // parseFloat throws NumberFormatException if the price resource is not a number. logicOrder
       // and paySF parse it the same way.
       paymentBuilder.setPayMoney(Float.parseFloat(getResources().getString(R.string.price)));
       paymentBuilder.setOrderSource("大吉成长记");
       paymentBuilder.setOrderTitle("激活播放功能");
       paymentBuilder.setOrderDesc("激活");
       paymentBuilder.setOrderIcon(getResources().getDrawable(MResource.getIdByName(PayActivity.this.getApplication(), "drawable", "icon_130")));      //订单图标
       paymentBuilder.setPackageName(getPackageName());      //设置支付包名
       paymentBuilder.setDevOrderID(null);          //设置应用订单号
       paymentBuilder.setDevBackURL(null);
       
       paymentBuilder.setHandler(dataHandler);    //设置handler消息，支付结果会以handler消息结果返回
       
       JSONObject jsonObject = new JSONObject();
       try
       {
           jsonObject.put("isOpenTest", "false");
           jsonObject.put("isOpenLog", true);
       
           paymentBuilder.setOtherMessage(jsonObject);
       }
       catch (JSONException exception)
       {
           exception.printStackTrace();
       }
       
       Payment payment = new Payment(this);
       payment.callStart(this, paymentBuilder);
    }

    /**
     * Created as a field, so it is bound to the thread that constructs the activity. A true
     * payment result leads to paySuccess; a false one is only logged.
     */
    Handler dataHandler = new Handler(){          
        public void handleMessage(Message msg) {                  
           super.handleMessage(msg);                   
                PaymentBuilderRequest builderRequest = (PaymentBuilderRequest)msg.obj;                   
           String handlerMessage = "builderRequest.getPaymentResult():" + 
                builderRequest.getPaymentResult() + "\n" + "builderRequest.getPaymentID():" + builderRequest.getPaymentID() + "\n" + 
            "builderRequest.getPaymentError():" + builderRequest.getPaymentError() + "\n" + 
            "builderRequest.getVersionCode():" + builderRequest.getVersionCode();                    
                Log.i("myLog", "handlerMessage = " + handlerMessage);                    
                 if(builderRequest.getPaymentResult()){
                     paySuccess();
                 } 
       }
    };
    
    private String token = "";
    void payDM()
    {
        // Uses an implicit intent. The reply arrives in onActivityResult, whose dm branch reads it
        // without checking request code 6 or the result code.
        final int requestCode = 6;                   
        Intent intent = new Intent();                    
        intent.setAction("com.dravazo.pay.cashpay");                    
        intent.addCategory(Intent.CATEGORY_DEFAULT);                    
        // 支付金额    
        intent.putExtra("cashAmt", getResources().getString(R.string.price));
        // 产品名称                      
        intent.putExtra("productName", "大吉成长记");                     
        // 计费点标题    
        intent.putExtra("chargingName", "激活播放功能");                      
        // 支付时长                      
        intent.putExtra("chargingDuration", -1);                      
        // 商户Id                      
        intent.putExtra("partnerId", "YOUR_PARTNER_ID");                    
        // The signed map repeats the values sent as extras under the same names, with
        // chargingDuration as the text "-1". The token therefore covers the values actually sent,
        // and both places must change together.
        Map<String,String> map = new HashMap<String,String>();                    
        map.put("cashAmt", getResources().getString(R.string.price));
        map.put("chargingDuration", "-1");                    
        map.put("partnerId", "YOUR_PARTNER_ID");                    
        map.put("appendAttr", "{\"orderid\":\"abc123\",\"notifyid\":\"no123\"}");                    
                   
        String appPayKey = "YOUR_PARTNER_KEY";                    
        token = genToken(map, appPayKey);                    
        intent.putExtra("token", token);                     
        // 调用方包名    
        intent.putExtra("packageName", getPackageName());                     
        // 附加参数
        intent.putExtra("appendAttr", "{\"orderid\":\"abc123\",\"notifyid\":\"no123\"}");                 
        startActivityForResult(intent, requestCode);                   
    }
       
    
    
    /**
     * Sorts the keys and joins them as key=value pairs with '&', appends the key, and returns the
     * MD5 of that text. With a map of {b=2, a=1} and key K, the hashed text is "a=1&b=2K".
     */
    private String genToken(Map<String, String> packMap, String paternerKey)
    {                
        try {                                     
            Set<String> keySet = packMap.keySet();                         
            List<String> list = new ArrayList<String> (keySet);                   
            Collections.sort(list);                                       
            StringBuffer sb = new StringBuffer();                           
            for(String key: list){                                   
                String val = packMap.get(key);                                        
                sb.append("&"+key+"="+val);                                   
            }                                             
            // The key is added directly after the last value, with no separator.
            sb.append(paternerKey); // paternerKey                                                
            // Drops the '&' that was placed before the first pair.
            String parm = sb.substring(1, sb.length());
            // The 16-byte digest becomes 32 lowercase hex characters.
            return new String(Hex.encodeHex(DigestUtils.md5(parm)));
        } catch (Exception e) {                          
             e.printStackTrace();                                  
        }                                
         // Reached only after an exception. payDM then sends the empty string as its token.
         return "";          
    }  
    
    // 华为
    private String appPayKey = "YOUR_APP_PAY_KEY";
    private void payHW() 
    {
    }
    
    // 咕咚支付
    private void payGD()
    {
        if (payImpl.startService())
            logicOrder();
    }
    
    private void logicOrder() {
        // 请求支付
        WsPayOrder order = new WsPayOrder();
        // Joins the current millis and a random number from 0 to 9998 as text. "1234567890123" and
        // 42 give "123456789012342", so the length varies with the random part.
        order.setSellerOrderCode("" + System.currentTimeMillis() + new Random().nextInt(9999));
        order.setProNum(1);
        order.setProName("激活播放功能");
        order.setPrice(Float.parseFloat(getResources().getString(R.string.price)));
        order.setNote("激活");
        
        try {
            // The callback wraps its code and text into a Message for handlerGD. Toasts and
            // paySuccess therefore run on the handler's thread, not the caller's.
            payImpl.payAndBack(order, new WsUserInterfaceCallBack() {
                @Override
                public void callBack(int val, String msg) { // msg 为返回的字符
                    Log.w("pay", "------到PayActivity--------");
                    Message msMessage = new Message();
                    msMessage.what = val;
                    msMessage.obj = msg;
                    handlerGD.sendMessage(msMessage);
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
            // Each failure only shows a toast and prints the error, and paySuccess is not reached.
            Toast.makeText(this, "RemoteException 回调异常  ", Toast.LENGTH_SHORT).show();
            System.out.println("e =======zzz========= 111 " + e);
        } catch (WsPayBinderException e) {
            e.printStackTrace();
            Toast.makeText(this, "WsPayBinderException 服务binder为空", Toast.LENGTH_SHORT).show();
            System.out.println("e =======zzz========= 222 " + e);
        } catch (WsPayParamsException e) {
            e.printStackTrace();
            Toast.makeText(this, "WsPayParamsException 参数异常  " + e.getMessage(), Toast.LENGTH_SHORT).show();
            System.out.println("e =======zzz========= 333 " + e);
        }

        try {
            payImpl.getUId();
        } catch (WsPayBinderException e) {
            e.printStackTrace();
        }
    }
    
    private Handler handlerGD = new Handler() { // 回调
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only 0 leads to paySuccess; any value other than -2, -1 and 0 is ignored.
            switch (msg.what) {
                case -2: // 返回支付错误
                    Toast.makeText(PayActivity.this, "支付错误", Toast.LENGTH_SHORT).show();
                    break;
                case -1: // 返回订单取消
                    Toast.makeText(PayActivity.this, "取消支付", Toast.LENGTH_SHORT).show();
                    break;
                case 0: // 支付完成
                    Toast.makeText(PayActivity.this, "支付完成", Toast.LENGTH_SHORT).show();
                    paySuccess();
                    break;
            }
        };
    };
    
    // 天幕
    private ArrayList<String> goods_codes = new ArrayList<String>();
    
    /**
     * Non-null once onCreate has registered the observer. DidReciveResponse refuses to buy without
     * it.
     */
    private Observer paymentOb = null;
    private Boolean isGetHistory = false;
    private void payTF()
    {
        // Blocks a new purchase while the history lookup started in onCreate has not yet let
        // isGetHistory go false.
        if (!isGetHistory)
        {
            // The product list comes back in DidReciveResponse, which then calls pay().
            productsRequest = TFProductsRequest.GetTFProductsRequest(this);           
            productsRequest.startRquest(this, goods_codes); 
        }
        else
        {
            Toast.makeText(this, "查询信息错误,请重试", Toast.LENGTH_SHORT).show();   
        }
    }
    
    @Override
    public void PaymentQueueRestoreCompletedTransactionsFinished(Queue<TFPaymentTransaction> queue, ArrayList<TFPaymentTransaction> transactions) {
        // paySuccess runs before the loop, and the loop still finishes in this call. GetRent is
        // called for every purchased transaction, so rentGoodsCode ends up holding the last one.
        Toast.makeText(PayActivity.this, "已购买过", Toast.LENGTH_SHORT).show();   
        paySuccess();
        for(TFPaymentTransaction transaction : transactions) {
            if (transaction.getState() == TFPaymentTransaction.TransactionState.PaymentTransactionStatePurchased) {
                TFProduct product = transaction.getM_payment().getProduct();
                rentGoodsCode = product.goods_code;
                tfPaymentQueue.GetRent(rentGoodsCode);
            }           
        }
        
    }

    @Override
    public void HistoryTransactions(Queue<TFPaymentTransaction> queue, ArrayList<TFPaymentTransaction> transactions) {
        // Looks for a purchased transaction whose code matches goods_codes[0]. A null or empty
        // list falls straight through to clearing isGetHistory.
        if ((transactions != null) && (transactions.size() > 0))
        {
            for(TFPaymentTransaction transaction : transactions)
            {
                if (transaction.getState() == TFPaymentTransaction.TransactionState.PaymentTransactionStatePurchased)
                {
                    TFPayTransactionResult transactionResult = transaction.getM_tfPayTransactionResult();
                    String goodCode = goods_codes.get(0);
                    
                    if (goodCode.equals(transactionResult.goods_code))
                    {
                        // "pay" means payment is done but not yet confirmed, so FinishPayment
                        // follows paySuccess. "finish" means it was already confirmed, so only
                        // paySuccess runs. Both return early. "pending" and "failed" do nothing
                        // and the loop goes on.
                        if ("pay".equals(transactionResult.status))
                        {
                            System.out.printf("----未完成交易商品编码 %s----", transactionResult.goods_code);

                            Toast.makeText(this, "交易完成", Toast.LENGTH_SHORT).show();
                            paySuccess();
                            tfPaymentQueue.FinishPayment(this, transactionResult);
                            return;
                        }
                        else if ("finish".equals(transactionResult.status))
                        {
                            Toast.makeText(this, "已购买", Toast.LENGTH_SHORT).show();   
                            paySuccess();
                            return;
                        }
                        else if ("pending".equals(transactionResult.status))
                        {
                        }
                        else if ("failed".equals(transactionResult.status))
                        {
                        }  
                    }
                }
            }
        }
        // Reached only when no matching "pay" or "finish" transaction was found, which lets payTF
        // start a new purchase.
        isGetHistory = false;  
    }
    
    @Override
    public void RestoreCompletedTransactionsFailedWithError(Queue<TFPaymentTransaction> queue, Error error) {
    }
    
    @Override
    public void ReciveRentResponse(String goodsCode, long rentTime, long expireTime) {
    }

    @Override
    public void RemovedTransactions(Queue<TFPaymentTransaction> queue, ArrayList<TFPaymentTransaction> transactions) {
    }
    
    @Override
    public void UpdateTransactions(Queue<TFPaymentTransaction> queue, ArrayList<TFPaymentTransaction> transactions) {
        // Receives queue updates for payments added in pay(). A purchased "pay" transaction is
        // confirmed with FinishPayment before paySuccess closes the activity. A failed one only
        // shows a toast.
        for(TFPaymentTransaction transaction : transactions)
        {
            if (transaction.getState() == TFPaymentTransaction.TransactionState.PaymentTransactionStatePurchased)
            {
                TFPayTransactionResult transactionResult = transaction.getM_tfPayTransactionResult();
                if ("pay".equals(transactionResult.status))
                {
                    System.out.printf("----购买成功----");

                    Toast.makeText(this, "购买成功", Toast.LENGTH_SHORT).show();
                    tfPaymentQueue.FinishPayment(this, transactionResult);
                    paySuccess();
                }
            }
            else if (transaction.getState() == TFPaymentTransaction.TransactionState.PaymentTransactionStateFailed)
            {
                System.out.printf("----购买失败----");
                Toast.makeText(this, "购买失败", Toast.LENGTH_SHORT).show();
            }
        }       
    }
    
    @Override
    public void DidReciveResponse(TFProductsRequest req, TFProductsResponse res) {
        // Without a registered observer no transaction updates would arrive, so the purchase is
        // abandoned.
        if(paymentOb == null) {
            Toast.makeText(this, "购买失败", Toast.LENGTH_LONG).show();
            return;
        }
        // Overwrites the static product fields with this response.
        ProductId = res.nonproductids;
        tfProductList = res.tfProductList;
        if(tfProductList.size() <= 0) {
            Toast.makeText(this, "购买失败", Toast.LENGTH_LONG).show();
            return;
        }

        //商品列表查询返回
        System.out.println("----商品列表数据返回----");
        pay();
    }
    
    private void pay() {
        System.out.println("----支付开始----");
        // Only the first configured code is bought.
        mGoodsCode = goods_codes.get(0);
        
        TFPayment tfPayment = null;
        int len = tfProductList.size();
        // The loop does not stop at a match. If several products share the code, the last one
        // becomes the payment and tfProduct keeps the last product checked.
        for (int i = 0; i < len; i ++) {
            tfProduct = tfProductList.get(i);
            if(mGoodsCode.equals(tfProduct.goods_code)) {
                tfProduct.bak_msg = "备注信息,会原样返回";
                tfProduct.notify_url = "http://10.0.0.206:8080/fake3rd/order/notify.do";
                // Quantity is 1.
                tfPayment = new TFPayment(1, tfProduct);
                System.out.println("----备注信息,会原样返回----"); 
            }
        }
        // If no product matches, nothing is queued and no message is shown.
        if(tfPayment != null) {
            tfPaymentQueue.AddPayment(tfPayment);
            System.out.println("----加入支付队列6----");
        }
    }  
    
    private void payDB() // 当贝
    {
        Intent intent = new Intent();
        // Request code 0 matches the check in the db branch of onActivityResult. The empty bundle
        // adds no extras.
        intent.setClass(PayActivity.this, DangBeiPayActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtra("PID", "YOUR_DANGBEI_PID");
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }
    
    private void paySF()
    {
        // Sells one unit at the resource price, with a small JSON object as custom data.
        PayInfo info = new PayInfo();
        JSONObject object = new JSONObject();
        try {
            object.put("name", "me");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        info.setCustomData(object);
        info.setName("激活视频播放");
        info.setQuantity(1);
        info.setPrice(Float.parseFloat(getResources().getString(R.string.price)));
        TVPayment.create(info, new TVPayment.Callback() {
            @Override
            public void onStatusChanged(int status, PayInfo info) {
                // Status 11 leads to paySuccess; 2, 12 and -1 only show a toast, and any other
                // status is ignored.
                switch (status) {
                    case 2:
                    {
                        Toast.makeText(PayActivity.this, "订单信息请求出错", Toast.LENGTH_SHORT).show();   
                        break;
                    }
                    case 11:
                    {
                        paySuccess();
                        Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();   
                        break;
                    }
                    case 12:
                    {
                        Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();   
                        break;
                    }
                    case -1:
                    {
                        Toast.makeText(PayActivity.this, "订单取消", Toast.LENGTH_SHORT).show(); 
                        break;
                    }
                }
            }
        });
    }
    
    /**
     * Starts as "one", the no-payment-yet state read by onClick.
     */
    private String json = "one";
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getResources().getString(R.string.equipment).equals("dm"))
        {
            // The dm reply is stored in json, so a later click on confirm can re-check it. Only
            // the success code acts here, and a JSONException is silently ignored.
            json = data.getStringExtra("payCashResult");
            try {
                JSONTokener jsonParser = new JSONTokener(json);
                JSONObject person = (JSONObject) jsonParser.nextValue();
                if (person.getString("code").equals("N000000"))
                    paySuccess();
            } catch (JSONException e) {
            }
        }
        else if (getResources().getString(R.string.equipment).equals("db"))
        {
            
                // Acts only on request code 0 with RESULT_OK. back 1 is success, 2 and 3 show
                // toasts, and any other value does nothing.
                if (requestCode == 0 && resultCode == RESULT_OK)
                {
                    Bundle bundle = data.getExtras();
                    int back = bundle.getInt("back");
                    bundle.getString("Out_trade_no");
                    
                    if (back == 1) {
                        paySuccess();
                    } else if (back == 2) {
                        Toast.makeText(this, "购买失败", Toast.LENGTH_LONG).show();
                    } else if (back == 3) {
                        Toast.makeText(this, "订单信息获取失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
    }

    public void paySuccess()
    {        
        // The flag is set before save() so that the stored value is true. Both this activity and
        // starActivity.instance are then finished, which leaves the player screen on top.
        starActivity.isPay = true;
        save();
        Intent intent = new Intent(PayActivity.this, playerActivity.class);
        startActivity(intent);
        finish();
        starActivity.instance.finish();
    }

    private Handler huanHandler = new Handler(){          
        public void handleMessage(Message msg) {                  
           // Shows the current value of the text field as a short toast for every message it
           // receives.
           Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
       }
    };
    
    @Override
    protected void onPause() 
    {
        super.onPause();
    }

    @Override
    protected void onResume() 
    {
        super.onResume();
    }

    @Override
    protected void onDestroy() 
    {
        super.onDestroy();
        // Resets the static pop flag whenever this activity is destroyed.
        pop = false;
        // Undoes the setup done in onCreate for the same equipment value: ends the gd service or
        // removes the tf observer.
        if (getResources().getString(R.string.equipment).equals("gd"))
            payImpl.endService();
        else if (getResources().getString(R.string.equipment).equals("tf"))
            tfPaymentQueue.RemoveTransactionObserver(paymentOb);
    }
    
}
