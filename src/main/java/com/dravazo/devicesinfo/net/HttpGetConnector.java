/*
 * Performs an HTTP GET for a request object. The constructor takes the URL from
 * BaseGetRequest.executeToREST and logs it. getGetResponse then runs the request with Apache
 * HttpClient, passes the status code to checkStatus and returns the body stream, which is left
 * open for the caller to read.
 */
package com.dravazo.devicesinfo.net;

import android.util.Log;

import com.dravazo.devicesinfo.exception.ErrorCode;
import com.dravazo.devicesinfo.exception.ServiceException;
import com.dravazo.devicesinfo.request.BaseGetRequest;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpGetConnector extends BaseHttpConnector {
	/**
	 * Connection timeout in milliseconds. READ_TIMEOUT is the socket timeout, which bounds each
	 * wait for data.
	 */
	private final int CONNECT_TIMEOUT = 5000;
	private final int READ_TIMEOUT = 5000;
	private String urlStr;
	private String TAG="HttpGetConnector";
	/**
	 * Private, so other classes must use the constructor that takes a request, and the URL is
	 * always set.
	 */
	private HttpGetConnector() {
	}
	
	@Override
	public InputStream getResponse() throws ServiceException {
		return null;
	}
	public HttpGetConnector(BaseGetRequest baseGetRequest){
		urlStr=baseGetRequest.executeToREST();
		Log.i(TAG,urlStr);
	}
	@Override
	public InputStream getGetResponse() throws Exception {
			 InputStream is = null;  
			    HttpEntity entity;  
			    // A new client is built on every call, so no connection state is shared between
			    // requests.
			    DefaultHttpClient httpclient = new DefaultHttpClient();//初始化DefaultHttpClient  
			    HttpGet httpgets = new HttpGet(urlStr);// 定义HttpGet请求  
			    
			    //设置连接超时和 Socket 超时  
			    HttpParams httpParameters = httpclient.getParams();  
			    HttpConnectionParams.setConnectionTimeout(httpParameters,CONNECT_TIMEOUT);  
			    HttpConnectionParams.setSoTimeout(httpParameters,READ_TIMEOUT);  
			    
			     
			    HttpResponse httpResponse;   
			    try{  
			    httpResponse = httpclient.execute(httpgets);//转型为HttpResponse对象  
			    }catch(Exception e){ 
			    	// Any failure to connect or send, timeouts included, is reported as this code,
			    	// and the original exception is dropped.
			    	throw new ServiceException("E0000605");
			    }
			    int statusCode = httpResponse.getStatusLine().getStatusCode();  
			    checkStatus(statusCode);
			     
			    entity = httpResponse.getEntity();//获取message entity  
			     
			    // When the response has no entity, null is returned without an exception, so
			    // callers must handle a null stream.
			    if( entity != null ){  
			    	try{
			    		is = entity.getContent();//创建InputStream对象  
			    	}catch(Exception e){
			    		throw new ServiceException(ErrorCode.CODE_PAY_QR_CODE_ERROR);
			    	}
			    	if(is==null){
			    		throw new ServiceException(ErrorCode.CODE_PAY_QR_CODE_ERROR);
			    	}
			    }  
			   return is;  
	}
	
}
