/*
 * Runs an in-app payment flow as a single shared Observable. The public entry points AddPayment,
 * getHistory, FinishPayment and GetRent only start LoginActivity with a "type" extra, while the
 * matching set...Token methods take a token and open id and send background requests. Each
 * request's AsynTaskListener parses the JSON reply and wraps the outcome in TFPaymentTransaction
 * objects with a state. PaymentTransactionFinish then broadcasts those objects to Myobserver
 * wrappers, which forward them to TFPaymentTransactionObserverInterface callbacks. Most state sits
 * in static fields (context, cache manager, pending queue, current transaction, thread pool) that
 * only GetPaymenQueue initialises, so it must be called before any method that uses them.
 */
package com.jalroria.aios.sdk.storekit;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.jalroria.aios.sdk.listener.CallBackListener;
import com.jalroria.aios.sdk.storekit.manager.CacheManager;
import com.jalroria.aios.sdk.storekit.mode.TFPayTransactionResult;
import com.jalroria.aios.service.AsynTaskListener;
import com.jalroria.aios.service.BaseAsynTask;
import com.jalroria.aios.service.GetPayInfoUrlAsynTask;
import com.jalroria.aios.service.GetPayMentHistoryAsynTask;
import com.jalroria.aios.service.NotifyFinishAsynTask;
import com.jalroria.aios.service.ProductPayInfoAsynTask;
import com.jalroria.aios.service.QueryProductRentAsynTask;
import com.jalroria.aios.utils.GlobalGetUrl;
import com.jalroria.aios.utils.JsonImp;
import com.jalroria.aios.utils.ThtfLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Observable base supplies setChanged and notifyObservers; the only payload this class ever
 * sends is a TransactionOperatorNotify built in PaymentTransactionFinish.
 */
public class TFPaymentQueue extends Observable{

	/**
	 * 应用包名
	 */
	private static String app_package = "";
	
	/**
	 * 存储管理接口完成上下文创建对象
	 */
	private static Context context;
	/**
	 * 支付队列
	 */
	private static Queue<TFPaymentTransaction> m_PaymentQueue;
	/**
	 * 线程池参数
	 */
	private static ExecutorService exe;
	/**
	 * Set by setToken and setPaymentToken and read only by orderAsynListener, which passes them on
	 * to PurchaseActivity; the history, finish, rent and setOID requests take their credentials as
	 * parameters instead.
	 */
	private String token;
	private String open_id;
	/**
	 * Replaced on every GetPaymenQueue call; it stores the environment address from setEnvIp and
	 * supplies the box id sent with rent queries.
	 */
	private static CacheManager cacheManager	;
	
	/**
	 * The most recently added transaction; each AddPayment overwrites it, and the order and
	 * payment-info listeners build their results from this latest payment rather than from the
	 * reply itself.
	 */
	public static TFPaymentTransaction tfPaymentTransaction = null;
	private static TFPayment tfPayment = null;
	/**
	 * 单件模式，初始化句柄
	 */
	protected static TFPaymentQueue instance= null;
	/**
	 * Holds only the newest order task; each setPaymentToken call replaces it with a fresh task.
	 */
	protected TFPaymentTransactionAsynTask asyncTask=null;
	
	/**
	 * Receiver of rent query results in getRentListener, assigned in Myobserver's constructor.
	 */
	private TFPaymentTransactionObserverInterface lastObserver;
	
	/**
	 * 通知观察者的交易事务列表
	 */
	private ArrayList<TFPaymentTransaction> tfPayTransactionList;

	/**
	 * Filled from the newest successful payment-info reply in transactionAsynListener and attached
	 * to the transaction that is broadcast.
	 */
	private TFPayTransactionResult tfPayTransactionResult;
	
	/**
	 * Refreshed on every Request call with the current context.
	 */
	private TFProductsRequest tfProductsRequest;
	
	private static long start_time,end_time;
	private static long pgindex,pgcount;
	
	
	/**
	 * Sent as the client_key field with both the history request and the payment-info request.
	 */
	private static final String client_id = "YOUR_CLIENT_ID";

	private static final String client_secret = "YOUR_CLIENT_SECRET";
	/**
	 * 作用：对实例成员做初始化
	 * 参数：无
	 * 返回值：无
	 */
	protected TFPaymentQueue() {
		// The queue is static, so constructing resets it; because GetPaymenQueue constructs only
		// once, the same queue persists across all later calls.
		m_PaymentQueue = new LinkedList<TFPaymentTransaction>();	
	}
	/**
	 * 作用：获取支付队列单例
	 * 参数：context 创建的上下文
	 * 返回值：TFPaymentQueue 支付队列实例
	 */
	public static TFPaymentQueue GetPaymenQueue(Context contexts) {
		    
		// Runs on every call, not just the first. The context and cache manager are replaced each
		// time, while the singleton instance and the thread pool are created only once.
		context = contexts;
			
		//创建线程池2个线程异步执行
		if (exe == null) {
			// These two threads are shared by the order task and the payment-info task through
			// executeOnExecutor; the history, finish, rent and url tasks call execute() and so run
			// on AsyncTask's default executor instead.
			exe = Executors.newFixedThreadPool(2);
		}
		
		//创建文件存储管理类实例初始化坚持配置文件以有的Key值
		cacheManager = CacheManager.instance();
		// init is repeated on each call so the cache manager always works with the newest context
		// passed in.
		cacheManager.init(context);
		
		//TF-pay支付队列实例创建
	    if (instance==null) {
				
				instance = new TFPaymentQueue();
			}
		return instance;
	}

	/**
	 * 作用：设置TF-pay访问环境
	 * 参数：EnvIp 需要连接的网络地址
	 * 返回值：无
	 */
	public void setEnvIp(String EnvIp){
		
		// Delegates to the static cacheManager, which exists only after GetPaymenQueue has run.
		cacheManager.setNewIp(EnvIp);
	}

	/**
	 * 作用：获取支付事务队列
	 * 参数：无
	 * 返回值：支付事务队列
	 */
	public Queue<TFPaymentTransaction> Transactions() {
		// Returns the live queue rather than a copy, so caller changes affect what the next order
		// task receives and what observers are handed.
		return m_PaymentQueue;
	}

	/**
	 * 作用：设置用户凭证并请求商品信息
	 * 参数：tokens 提供用户权限的token
	 *      openid 提供访问所需的访问ID
	 * 返回值：无
	 */
	public void setToken(String tokens, String openid) {
		
		ThtfLog.i("TF-Store-kit","setToken");
		token = tokens;
		open_id = openid;
		// Request only resolves the package name and asks TFProductsRequest for product info; the
		// token and open id are kept for orderAsynListener but not passed to Request.
		Request();
	}
	
	/**
	 * 作用：发起订购请求
	 * 参数：tokens 提供用户权限的token
	 *      openid 提供访问所需的访问ID
	 * 返回值：无
	 */
	public void setPaymentToken(String tokens,String openid) {
		
		token = tokens;
		open_id = openid;
		ThtfLog.i("TF-Store-kit","setToken");
		//获取该应用的包名
		app_package = context.getPackageName();

		// With a null token or open id no order is sent, and any transaction added by AddPayment
		// stays in the queue.
		if (tokens != null && openid != null) {
			//向服务器发起请求
			this.asyncTask = new TFPaymentTransactionAsynTask(context,orderAsynListener(), this,tokens, openid,app_package);
	
			if (this.asyncTask.getStatus() == AsyncTask.Status.FINISHED) {
				ThtfLog.i("TF-Store-kit","asyncTask");
			}
			// The whole pending queue is the task's parameter; on a successful reply
			// orderAsynListener removes the current transaction from it.
			this.asyncTask.executeOnExecutor(exe, m_PaymentQueue);
		}
	}
	/**
	 * 作用：获取历史交易
	 * 参数：tokens 提供用户权限的token
	 *      openid 提供访问所需的访问ID
	 *      status 历史交易状态
	 * 返回值：无
	 */
	public void setHistoryToken(String tokens,String openid,String status) {
		
		ThtfLog.i("TF-Store-kit","setHistoryToken");
		//获取该应用的包名
		app_package = context.getPackageName();
		//查询历史交易异步请求
		GetPayMentHistoryAsynTask asyncTask = new GetPayMentHistoryAsynTask(context,historyOnlyListener());
		Bundle bundle = new Bundle();
		bundle.putString("token", tokens);
		bundle.putString("openID", openid);			
		bundle.putString("client_key", client_id);
		bundle.putString("app_package", app_package);
		bundle.putString("status", status);
		asyncTask.execute(bundle);
	}

	/**
	 * 作用：TF-pay订购事务
	 * 参数：TFPayment 支付事务
	 * 返回值：无
	 */
	public void AddPayment(TFPayment payment) {
		// Sends no request itself: it records the payment, enqueues it, and opens LoginActivity
		// with type pay; the order is placed by setPaymentToken.
		tfPayment = payment;
		app_package = context.getPackageName();

		// A null payment enqueues nothing and leaves tfPaymentTransaction unchanged, but
		// LoginActivity is still started below.
		if (payment != null) {
			TFPaymentTransaction transaction = new TFPaymentTransaction(payment);
			tfPaymentTransaction = transaction;
			m_PaymentQueue.add(transaction);
	
		}
		
		//启动我们登陆activity
		Intent intents = new Intent(context,LoginActivity.class);
		intents.putExtra("type", "pay");
		context.startActivity(intents);
	}

	/**
	 * 作用：设置历史查询事务
	 * 参数：String status 历史交易状态
	 * 返回值：无
	 */
	public void getHistory(String status){
		ThtfLog.i("TF-Store-kit","getHistory---获取历史交易");
		//启动我们登陆activity
		Intent intents = new Intent(context,LoginActivity.class);
		// Sends nothing; the status filter only travels to LoginActivity as an extra.
		intents.putExtra("type", "history");
		intents.putExtra("status", status);
		context.startActivity(intents);
		
	}
	
	/**
	 * 作用：设置订购结束事务
	 * 参数：Context 上下文 
	 *       TFPayTransactionResult 支付事务数据交易结果
	 * 返回值：无
	 */
	public void FinishPayment(Context context,TFPayTransactionResult transactionResult) {
		// Uses the context argument rather than the static one, and forwards only the receipt of
		// the result to LoginActivity.
		ThtfLog.i("TF-Store-kit","FinishPayment---结束历史交易 ="+transactionResult.receipt);
		//启动我们登陆activity
		Intent intents = new Intent(context,LoginActivity.class);
		intents.putExtra("type", "finish");
		intents.putExtra("receipt", transactionResult.receipt);
		context.startActivity(intents);
	}
	
	/**
	 * 作用：通知服务器订购事务结束
	 * 参数：String tokens
	 *       String openid
	 *       String receipt 交易凭据
	 * 返回值：无
	 */
	public void setFinishToken(String tokens,String openid,String receipt){
		
		// The server reply is handled by notifyFinishAsynListener, which only logs it; no observer
		// is notified of the finish.
		Bundle bundle = new Bundle();
		bundle.putString("token", tokens);
		bundle.putString("openID", openid);
		app_package = context.getPackageName();
		bundle.putString("app_package", app_package);
		bundle.putString("receipt", receipt);
		
		NotifyFinishAsynTask asyncTask = new NotifyFinishAsynTask(context,notifyFinishAsynListener());
		asyncTask.execute(bundle);
	}
	
	/**
	 * 作用：根据订单号查询支付信息
	 * 参数：TFPayment 支付事务
	 *       int result 服务器反馈结果
	 *       String Oid 服务器返回的订单号
	 * 返回值：无
	 */
	public void setOID(TFPayment tfTransaction,Integer result, String Oid, String tokens, String openid) {

		ThtfLog.i("TF-Store-kit","setOID");

		// Result 0 sends the product's goods_code and the order id for payment info on the shared
		// pool, answered in transactionAsynListener; any other value makes no network call and
		// broadcasts one Failed transaction as an update (code 0).
		if (result == 0) 
		{
			// 获取购买某个商品的参数信息
			String productIdentifier = tfTransaction.getProduct().goods_code;

			Bundle bundle = new Bundle();
			bundle.putString("token", tokens);
			bundle.putString("openID", openid);	
			bundle.putString("client_key", client_id);
			// app_package is whatever an earlier call last stored; unlike the other request
			// methods, setOID does not refresh it from the context.
			bundle.putString("app_package", app_package);
			bundle.putString("goods_code", productIdentifier);
			bundle.putString("order_id", Oid);

			ProductPayInfoAsynTask asyncTask = new ProductPayInfoAsynTask(context,transactionAsynListener());
			asyncTask.executeOnExecutor(exe, bundle);
			
		}
		else
		{
			tfPayTransactionList = new ArrayList<TFPaymentTransaction>();
			
			// The failed transaction carries the payment but no TFPayTransactionResult.
			TFPaymentTransaction paymentTransaction = new TFPaymentTransaction(tfTransaction,null);
			paymentTransaction.state = TFPaymentTransaction.TransactionState.PaymentTransactionStateFailed;
			tfPayTransactionList.add(paymentTransaction);

			PaymentTransactionFinish(0, tfPayTransactionList);
		}
		
	}

	/**
	 * 作用：事物处理结果
	 * 参数：Integer result 服务器反馈的支付结果 
	 *       ArrayList<TFPaymentTransaction> action 有关交易的事务数据
	 * 返回值：无
	 */
	protected void PaymentTransactionFinish(Integer result,ArrayList<TFPaymentTransaction> action) {
		
		// Code 0 maps to update, 1 to resotre and 2 to history; any other code notifies nobody.
		// Exceptions raised by an observer's callback are caught here, which stops delivery to the
		// remaining observers but not the caller.
		try {

			switch (result) {
			case 0:
			{
				TransactionOperatorNotify notify = new TransactionOperatorNotify(TFPaymentQueueOperator.update,action);
				// Observable delivers only while its changed flag is set, and notifyObservers
				// clears it, so setChanged must precede every broadcast.
				setChanged();
				notifyObservers(notify);
				break;
			}
			case 1:
			{
				TransactionOperatorNotify notify = new TransactionOperatorNotify(TFPaymentQueueOperator.resotre,action);
				setChanged();
				notifyObservers(notify);
				break;
			}
			case 2:
			{
				TransactionOperatorNotify notify = new TransactionOperatorNotify(TFPaymentQueueOperator.history,action);
				setChanged();
				notifyObservers(notify);
				break;
			}
			default:
				break;
			}

			} catch (Exception e) {
					e.printStackTrace();
			}
    	}
	/**
	 * 作用：绑定观察者和触发者
	 * 参数：ob 绑定的触发者对象 
	 * 返回值：Observer 绑定的观察者对象
	 */
	public Observer AddTransactionObserver(TFPaymentTransactionObserverInterface ob)
	{
		ThtfLog.i("TF-Store-kit","Add observer");
		// The wrapper is returned because deleteObserver matches on that object; passing anything
		// else to RemoveTransactionObserver removes nothing.
		Myobserver obobj=new Myobserver(ob);
		addObserver(obobj);
		return obobj;
	}
	/**
	 * 作用：去掉观察者
	 * 参数：ob 观察者对象 
	 * 返回值：无
	 */
	public void RemoveTransactionObserver(Observer ob)
	{
		deleteObserver(ob);
	}
	/**
	 * 作用：观察者，把交易事务转发给回调接口
	 */
	protected class Myobserver implements Observer{
		protected TFPaymentTransactionObserverInterface ob;
		public Myobserver(TFPaymentTransactionObserverInterface ob)
		{
			// Each new observer overwrites the shared lastObserver, so rent results go only to the
			// last one added.
			lastObserver = ob;
			this.ob = ob;
		}

		@Override
		public void update(Observable o, Object arg) {
			ThtfLog.i("TF-Store-kit","Myobserver");
			TFPaymentQueue queue=(TFPaymentQueue)o;
			Queue<TFPaymentTransaction> paymentQueue = queue.m_PaymentQueue;
			TransactionOperatorNotify action = (TransactionOperatorNotify)arg;
			switch (action.operator) {
			case update:
				ThtfLog.i("TF-Store-kitt","update");
				// Every branch also stores the delivered list in the outer tfPayTransactionList
				// before calling the interface.
				tfPayTransactionList = (ArrayList<TFPaymentTransaction>)action.arg;
				ob.UpdateTransactions(paymentQueue,((ArrayList<TFPaymentTransaction>)action.arg));
				break;		
			case remove:
				tfPayTransactionList = (ArrayList<TFPaymentTransaction>)action.arg;
				ob.RemovedTransactions(paymentQueue,((ArrayList<TFPaymentTransaction>)action.arg));
				break;
			case resotre:
				tfPayTransactionList = (ArrayList<TFPaymentTransaction>)action.arg;
				ob.PaymentQueueRestoreCompletedTransactionsFinished(paymentQueue,((ArrayList<TFPaymentTransaction>)action.arg));
				break;
			case history:
				tfPayTransactionList = (ArrayList<TFPaymentTransaction>)action.arg;
				ob.HistoryTransactions(paymentQueue,((ArrayList<TFPaymentTransaction>)action.arg));
				break;
			default:
				break;
			}
		}
	}
	/**
	 *  作用：事务封装数据
	 *
	 */
	public static class TransactionOperatorNotify{
		/**
		 * The constructor stores an ArrayList in arg, which is why Myobserver casts it back to
		 * ArrayList<TFPaymentTransaction>.
		 */
		public TFPaymentQueueOperator operator;
		public Object arg;
		public TransactionOperatorNotify(TFPaymentQueueOperator op,ArrayList<TFPaymentTransaction> arg)
		{
			operator = op;
			this.arg = arg;
		}
	}
	

	/**
	 * 作用：处理下单结果，成功时打开支付界面
	 * 参数：无
	 * 返回值：下单请求的回调
	 */
	public AsynTaskListener orderAsynListener() {

		return new AsynTaskListener() {

			@Override
			public void progress(Bundle bundle) {

			}

			@Override
			public void done(Bundle bundle) {
				// Any refer other than REFER_SUCCESS is dropped without notifying observers.
				int refer = bundle.getInt("refer");
				//refer为1则为网络请求成功
				if (refer == BaseAsynTask.REFER_SUCCESS) 
				{
					try 
					{
						//判断队列中是否有该支付事务
						if(tfPaymentTransaction != null &&  m_PaymentQueue.contains(tfPaymentTransaction))
						{
							ThtfLog.i("TF-Store-kit","remove");
							//删除以处理的事物
							m_PaymentQueue.remove(tfPaymentTransaction);
						}

						String bodyjson = bundle.getString("body");
						JSONObject jsonobj = new JSONObject(bodyjson);
						
						//获取反馈的结果
						int status = jsonobj.getInt("status");
						// Status 200 reads oid from the nested body JSON and opens
						// PurchaseActivity with the oid, stored credentials and the payment;
						// statuses other than 200 and 703 end here with no notification.
						if (status == 200) 
						{
							String body = jsonobj.getString("body");
							JSONObject jsonobj1 = new JSONObject(body);
							String Oid = jsonobj1.getString("oid");

							Intent intent = new Intent(context, PurchaseActivity.class);
							intent.putExtra("oid", Oid);
							intent.putExtra("token", token);
							intent.putExtra("openid", open_id);
							Bundle bundle2 = new Bundle();
							// putSerializable requires the payment object to be Serializable for
							// the Intent to carry it.
							bundle2.putSerializable("transaction", tfPaymentTransaction.getM_payment());
							intent.putExtras(bundle2);
							context.startActivity(intent);
							ThtfLog.i("TF-Store-kit","orderAsynListener");
						} 
						else if (status == 703) 
						{
							// Status 703 produces one Restored transaction without a result,
							// broadcast with code 1 so observers receive it through the restore
							// callback.
							tfPayTransactionList = new ArrayList<TFPaymentTransaction>();
							
							TFPaymentTransaction paymentTransaction = new TFPaymentTransaction(tfPaymentTransaction.getM_payment(),null);
							paymentTransaction.state = TFPaymentTransaction.TransactionState.PaymentTransactionStateRestored;
							tfPayTransactionList.add(paymentTransaction);
							
							PaymentTransactionFinish(1, tfPayTransactionList);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
	}

	/**
	 * 作用：处理支付信息查询结果
	 * 参数：无
	 * 返回值：支付信息查询请求的回调
	 */
	public AsynTaskListener transactionAsynListener() {

		return new AsynTaskListener() {

			@Override
			public void progress(Bundle bundle) {

			}

			@Override
			public void done(Bundle bundle) {
				int refer = bundle.getInt("refer");
				try 
				{
					//refer为1则为网络请求成功
					if (refer == BaseAsynTask.REFER_SUCCESS) 
					{
						String bodyjson = bundle.getString("body");
						JSONObject jsonobj = new JSONObject(bodyjson);
						int status = jsonobj.getInt("status");
						// The list is created before the status check so every branch below adds
						// to a fresh, empty list.
						tfPayTransactionList = new ArrayList<TFPaymentTransaction>();
						if (status == 200) 
						{
							String body = jsonobj.getString("body");

							tfPayTransactionList = new ArrayList<TFPaymentTransaction>();
							
							JSONObject jsonobj1 = new JSONObject(body);
							// 创建用户交易数据类
							tfPayTransactionResult = new TFPayTransactionResult();

							// getString and getLong throw JSONException when any of these seven
							// keys is missing, which skips the broadcast entirely; receipt and the
							// two rent times are optional and left unset when absent.
							tfPayTransactionResult.customer_name = jsonobj1.getString("customer_name");
							tfPayTransactionResult.id = jsonobj1.getLong("id");
							tfPayTransactionResult.device_id = jsonobj1.getString("device_id");
							tfPayTransactionResult.orderid = jsonobj1.getString("orderid");
							tfPayTransactionResult.customer = jsonobj1.getLong("customer");
							tfPayTransactionResult.status = jsonobj1.getString("status");
							tfPayTransactionResult.goods_code = jsonobj1.getString("goods_code");
							
							if (jsonobj1.has("receipt")) 
							{
								tfPayTransactionResult.receipt = jsonobj1.getString("receipt");
							} 
							if (jsonobj1.has("rent_start_time")) 
							{
								tfPayTransactionResult.rent_start_time = jsonobj1.getLong("rent_start_time");
							}
							if (jsonobj1.has("rent_end_time")) 
							{
								tfPayTransactionResult.rent_end_time = jsonobj1.getLong("rent_end_time");

							}
							
							TFPaymentTransaction paymentTransaction = new TFPaymentTransaction(tfPaymentTransaction.getM_payment(),tfPayTransactionResult);
							// pay and finish both map to Purchased, fail to Failed and pending to
							// Purchasing; any other status keeps the state TFPaymentTransaction's
							// constructor gives it.
							if ("pay".equals(jsonobj1.getString("status"))) 
							{
								paymentTransaction.state = TFPaymentTransaction.TransactionState.PaymentTransactionStatePurchased;

							} 
							else if ("fail".equals(jsonobj1.getString("status"))) 
							{

								paymentTransaction.state = TFPaymentTransaction.TransactionState.PaymentTransactionStateFailed;
							} 
							else if ("pending".equals(jsonobj1.getString("status"))) 
							{
								paymentTransaction.state = TFPaymentTransaction.TransactionState.PaymentTransactionStatePurchasing;
							} 
							else if ("finish".equals(jsonobj1.getString("status"))) 
							{
								paymentTransaction.state = TFPaymentTransaction.TransactionState.PaymentTransactionStatePurchased;
							}
							tfPayTransactionList.add(paymentTransaction);
							
							// Exactly one transaction, carrying the parsed result, is broadcast as
							// an update.
							PaymentTransactionFinish(0, tfPayTransactionList);
						} 
						else if (status == 703) 
						{
							// Non-200 replies yield one transaction without a result: 703 becomes
							// Restored and goes out with code 1, while 707, 708 and every other
							// status become Failed and go out with code 0.
							TFPaymentTransaction paymentTransaction = new TFPaymentTransaction(tfPaymentTransaction.getM_payment(),null);
							paymentTransaction.state = TFPaymentTransaction.TransactionState.PaymentTransactionStateRestored;
							tfPayTransactionList.add(paymentTransaction);
							
							PaymentTransactionFinish(1, tfPayTransactionList);
						} 
						else if (status == 707) 
						{
							TFPaymentTransaction paymentTransaction = new TFPaymentTransaction(tfPaymentTransaction.getM_payment(),null);
							paymentTransaction.state = TFPaymentTransaction.TransactionState.PaymentTransactionStateFailed;
							tfPayTransactionList.add(paymentTransaction);
							
							PaymentTransactionFinish(0, tfPayTransactionList);
						}
						else if (status == 708) 
						{
							TFPaymentTransaction paymentTransaction = new TFPaymentTransaction(tfPaymentTransaction.getM_payment(),null);
							paymentTransaction.state = TFPaymentTransaction.TransactionState.PaymentTransactionStateFailed;
							tfPayTransactionList.add(paymentTransaction);
							
							PaymentTransactionFinish(0, tfPayTransactionList);
						} 
						else 
						{
							TFPaymentTransaction paymentTransaction = new TFPaymentTransaction(tfPaymentTransaction.getM_payment(),null);
							paymentTransaction.state = TFPaymentTransaction.TransactionState.PaymentTransactionStateFailed;
							tfPayTransactionList.add(paymentTransaction);
							
							PaymentTransactionFinish(0, tfPayTransactionList);
						}
					}
				} 
				catch (JSONException e) 
				{
					e.printStackTrace();
				}

			}

		};
	}
	
	/**
	 * 作用：处理订购结束通知的结果
	 * 参数：无
	 * 返回值：订购结束通知请求的回调
	 */
	public AsynTaskListener notifyFinishAsynListener() {

		return new AsynTaskListener() {

			@Override
			public void progress(Bundle bundle) {

			}

			@Override
			public void done(Bundle bundle) {
				//获取服务器反馈结果
				int refer = bundle.getInt("refer");
				//refer为1则为网络请求成功
				if (refer == BaseAsynTask.REFER_SUCCESS) 
				{
					try 
					{
						String bodyjson = bundle.getString("body");
						JSONObject jsonobj = new JSONObject(bodyjson);
						int status = jsonobj.getInt("status");
						// Only statuses 200 and 705 are logged, with msg defaulting to an empty
						// string when absent; other statuses and failed requests are ignored.
						if (status == 200) 
						{
							String msg = "";
							if (jsonobj.has("msg")) 
							{
								msg = jsonobj.getString("msg");
							}
							ThtfLog.i("notifyFinish-msg", msg);
						}
						else if (status == 705) 
						{
							String msg = "";
							if (jsonobj.has("msg")) 
							{
								msg = jsonobj.getString("msg");
							}
							ThtfLog.i("notifyFinish-msg", msg);
						}
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
				}
			}
		};
	}
	
	/**
	 * Sends nothing itself; it only opens LoginActivity with type getrent and the goods code.
	 */
	public void GetRent(String goods_code){
		//启动我们登陆activity
		Intent intents = new Intent(context,LoginActivity.class);
		intents.putExtra("type", "getrent");
		intents.putExtra("goods_code", goods_code);
		context.startActivity(intents);
	}
	/*根据查询的商品返回间隔时间*/
	public void setGetRentToken(String goods_code,String tokens,String openid){
		// The request also carries the device id from cacheManager's box id, alongside the
		// credentials, package and goods code.
		app_package = context.getPackageName();
		//查询商品租用时间异步请求
		QueryProductRentAsynTask asyncTask = new QueryProductRentAsynTask(context,getRentListener());
		Bundle bundle = new Bundle();
		bundle.putString("token", tokens);
		bundle.putString("openID", openid);	
		bundle.putString("device_id", cacheManager.getBoxID());
		bundle.putString("app_package", app_package);
		bundle.putString("goods_code", goods_code);
		asyncTask.execute(bundle);
	}
	
	/**
	 * The request bundle is empty, so the task builds its request without any caller-supplied
	 * fields; the outcome reaches the caller through getCheckInfoUrlListener.
	 */
	public void Getcheck_payinfo_url(CallBackListener listener){
		//获取check_payinfo_url请求数据
		GetPayInfoUrlAsynTask asyncTask = new GetPayInfoUrlAsynTask(context,getCheckInfoUrlListener(listener));
		Bundle bundle = new Bundle();
		asyncTask.execute(bundle);
	}
	/**
	 * 作用：访问产品集合
	 * 参数：无
	 * 返回值：无
	 */
	public void Request() {
		
		//获取app的包名
		app_package = context.getPackageName();
		// Product info is requested through TFProductsRequest; this method does not notify this
		// class's observers.
		tfProductsRequest = TFProductsRequest.GetTFProductsRequest(context);
		//请求商品信息
		tfProductsRequest.RequestProductinfo();
	}
	
	/**
	 * 作用：处理商品租用时间查询结果
	 * 参数：无
	 * 返回值：租用时间查询请求的回调
	 */
	private AsynTaskListener getRentListener() {

		//获取服务器返回的租用时间信息
		return new AsynTaskListener() {

			@Override
			public void progress(Bundle bundle) {

			}

			@Override
			public void done(Bundle bundle) {
				//获取服务器反馈结果
				int refer = bundle.getInt("refer");
				//refer为1则为网络请求成功
				if (refer == BaseAsynTask.REFER_SUCCESS) 
				{
					try 
					{
						String bodyjson = bundle.getString("body");
						JSONObject jsonobj = new JSONObject(bodyjson);

						int status = jsonobj.getInt("status");

						// Status 200 needs msg, body, goods_code and both rent times; the result
						// goes directly to lastObserver rather than through Observable, and other
						// statuses are ignored.
						if (status == 200) 
						{
							String msg = jsonobj.getString("msg");
							String body = jsonobj.getString("body");
							
							if (body != null) 
							{	
								JSONObject jbJsonObject = new JSONObject(body);

								String RentGood_id = jbJsonObject.getString("goods_code");
								long Rentrent_start_time = jbJsonObject.getLong("rent_start_time");
								long Rentrent_end_time = jbJsonObject.getLong("rent_end_time");
								lastObserver.ReciveRentResponse(RentGood_id,Rentrent_start_time,Rentrent_end_time);
							}
						}
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
				}
			}
		};
	}
	
	private AsynTaskListener historyOnlyListener() {
		return new AsynTaskListener() {

			@Override
			public void progress(Bundle bundle) {

			}

			@Override
			public void done(Bundle bundle) {
				//获取服务反馈的结果
				int refer = bundle.getInt("refer");
				//refer为1则为网络请求成功
				if (refer == BaseAsynTask.REFER_SUCCESS) 
				{
					// Reset before parsing, so a failed parse leaves an empty list in
					// tfPayTransactionList.
					tfPayTransactionList = new ArrayList<TFPaymentTransaction>();
					
					try 
					{
						
						String bodyjson = bundle.getString("body");
						ThtfLog.i("TF-Store-kit", "historyOnlyListener body = "+ bodyjson);
			
						JSONObject jsonobj = new JSONObject(bodyjson);
						// 获取返回结果的状态值
						int status = jsonobj.getInt("status");

						if (status == 200) 
						{
							ThtfLog.i("TF-Store-kit", "status = 200");
							
							tfPayTransactionList = new ArrayList<TFPaymentTransaction>();
						
							String body = jsonobj.getString("body");
							
							ThtfLog.i("TF-Store-kit", "body = " + body);
							
							// body is a JSON array string; each element is mapped by
							// JsonImp.toObject onto TFPayTransactionResult, and every transaction
							// is built without a payment. An empty array still broadcasts an empty
							// list as history.
							JSONArray jarrry = new JSONArray(body);
							for (int i = 0; i < jarrry.length(); i++) {
								String json1_string = jarrry.optString(i);
								TFPayTransactionResult tfPayTransactionResult = JsonImp
										.toObject(json1_string,
												TFPayTransactionResult.class);
								
								TFPaymentTransaction paymentTransaction = new TFPaymentTransaction(null,tfPayTransactionResult);
								ThtfLog.i("TF-Store-kit",
										"status = "+jsonobj.getString("status"));
								// Same mapping as transactionAsynListener: finish and pay become
								// Purchased, fail Failed, pending Purchasing, and other statuses
								// keep the constructor's state.
								if ("finish".equals(tfPayTransactionResult.status)) 
								{
									paymentTransaction.state = TFPaymentTransaction.TransactionState.PaymentTransactionStatePurchased;
								} 
								else if ("fail".equals(tfPayTransactionResult.status)) 
								{
									paymentTransaction.state = TFPaymentTransaction.TransactionState.PaymentTransactionStateFailed;
								} 
								else if ("pending".equals(tfPayTransactionResult.status)) 
								{
									paymentTransaction.state = TFPaymentTransaction.TransactionState.PaymentTransactionStatePurchasing;
								} 
								else if ("pay".equals(tfPayTransactionResult.status)) 
								{
									paymentTransaction.state = TFPaymentTransaction.TransactionState.PaymentTransactionStatePurchased;
								}
								tfPayTransactionList.add(paymentTransaction);
							}
							PaymentTransactionFinish(2, tfPayTransactionList);
						}
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
				}
			}

		};
	}
	/**
	 * The callback receives a JSON string with status success or failed in every case except a
	 * JSONException on the successful-request path, where it is not called at all.
	 */
	public AsynTaskListener getCheckInfoUrlListener(final CallBackListener callBackListener) {

		//获取服务器返回的check_payinfo_url
		return new AsynTaskListener() {

			@Override
			public void progress(Bundle bundle) {

			}

			@Override
			public void done(final Bundle bundle) {
				//获取服务器反馈结果
				int refer = bundle.getInt("refer");
				//refer为1则为网络请求成功
				if (refer == BaseAsynTask.REFER_SUCCESS) 
				{
					try 
					{
						String bodyjson = bundle.getString("body");
						ThtfLog.i("TF-Store-kit", "getCheckInfoUrlListener body = "+ bodyjson);
			
						JSONObject jsonobj = new JSONObject(bodyjson);
						if(jsonobj.has("check_payinfo_url")) 
						{
							//构造返回结果
							JSONObject valueObject = new JSONObject();
							
							String check_payinfo_url = jsonobj.getString("check_payinfo_url");
							
							//去掉末尾的"/"
							if(check_payinfo_url.endsWith("/")) 
							{
								// Only one trailing slash is removed, so "/pay/check/" becomes
								// "/pay/check" but "/a//" becomes "/a/".
								check_payinfo_url = check_payinfo_url.substring(0,check_payinfo_url.length() - 1);
							}
							
							//获取服务器地址
							String nIp = GlobalGetUrl.getUrlIp(context, "check_payinfo_url");
							// The server address from GlobalGetUrl is prepended as-is, so a prefix
							// P with "/pay/check" yields P followed by "/pay/check".
							check_payinfo_url = nIp+check_payinfo_url;
							
							valueObject.put("status", "success");
							valueObject.put("check_payinfo_url", check_payinfo_url);
							String bodyStr = valueObject.toString();
							callBackListener.done(bodyStr);
						}
						else 
						{
							//构造返回结果
							JSONObject valueObject = new JSONObject();
							
							valueObject.put("status", "failed");
							
							String bodyStr = valueObject.toString();
							callBackListener.done(bodyStr);
						}
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					} 
				}
				else 
				{
					//构造返回结果
					JSONObject valueObject = new JSONObject();
					try 
					{
						// Even if put fails, the catch lets execution continue, so the callback
						// below still receives a result string.
						valueObject.put("status", "failed");
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					}
					String bodyStr = valueObject.toString();
					callBackListener.done(bodyStr);
				}
			}
		};
	}
}
