/*
 * Base for the store-kit background tasks: before a request, doInBackground runs checkboxLogin,
 * which stores a server-issued box ID in the CacheManager that subclasses read for their TF_BOX_ID
 * header. httpDesJson, httpDesProgressDownload and httpGetJson each use a fresh HttpTool. Each
 * returns a Bundle whose int "refer" holds a REFER_ code and whose "msg" explains a failure. On
 * success, httpDesJson and httpGetJson also put the JSON text under "body". Network and parse
 * errors come back as bundles instead of exceptions. download copies one byte range of a URL into
 * a file.
 */
package com.jalroria.aios.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.jalroria.aios.sdk.storekit.manager.CacheManager;
import com.jalroria.aios.utils.Base64DES;
import com.jalroria.aios.utils.GlobalGetUrl;
import com.jalroria.aios.utils.HttpTool;
import com.jalroria.aios.utils.ThtfLog;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseAsynTask<E,F,G> extends AsyncTask<E,F,G> {
	/**
	 * Outcome codes stored under "refer". Only REFER_SUCCESS is positive, so callers test refer >=
	 * REFER_SUCCESS. 0 means an exception was caught, and each negative code names the stage that
	 * failed.
	 */
	public static final int REFER_SUCCESS=1;
	public static final int REFER_ERROR=0;
	public static final int REFER_ERROR_SERVER=-2; //服务器返回错误
	public static final int REFER_ERROR_PARAM=-1;//参数错误
	public static final int REFER_ERROR_NULLBODY=-3;//返回空body
	public static final int REFER_ERROR_DES=-4;//解密后，发现非 {或【开头，无法正常转成json
	
	protected Context mContext;
	
	/**
	 * Obtained from CacheManager.instance() in the constructor; supplies the box ID, GUID, ROM and
	 * encode values used for headers and keys.
	 */
	protected CacheManager cacheManager;

	/**
	 * Set by the creator and may be null; subclasses check it before passing their result to done.
	 */
	protected AsynTaskListener listener;
	private static final String serviceName="BaseAsynTask";
				
	public BaseAsynTask(Context context, AsynTaskListener listener) {
		super();
		this.mContext=context;
		this.listener = listener;	
		cacheManager=CacheManager.instance();
	}
	
	

	/**
	 * Subclasses call this first, so the box login has run, and the box ID is cached if it
	 * succeeded, before they read getBoxID() for their headers. Callers ignore the null return.
	 */
	@Override
	protected G doInBackground(E... params) {
		checkboxLogin();
		 
		
		return null;
	}

	




	/**
	 * Posts body to url and returns the JSON reply; uri only appears in the error message. When
	 * sendenable is true and body is non-empty, base64des is applied to body with key before
	 * sending. The reply goes through base64des only if the TF_ENCODE response header equals
	 * "DES". headers must be non-null: the loop over it runs before the try, so a null array
	 * throws out of the method instead of becoming a bundle.
	 */
	public Bundle httpDesJson(String url,String uri,String body,Header[] headers,boolean sendenable,String key){
		
		// Collects a text trace of the headers, box GUID, bodies and url as the call proceeds.
		StringBuffer remarkback=new StringBuffer();
		remarkback.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())+"\n");
		remarkback.append("header=");
		for(Header header:headers){
			remarkback.append(header.getName()+":"+header.getValue()+",");
		}
		remarkback.append("\n"+"key:"+this.cacheManager.getBOXGUID()+"\n");
		 Bundle bundle = null;
		 String reqBody="";
		HttpTool httpTool=new HttpTool();
		try {
			// A null or empty url is rejected before any network call.
			if(url==null||url.equals("")){
				bundle = new Bundle();
			    bundle.putInt("refer", BaseAsynTask.REFER_ERROR_PARAM);
			    bundle.putString("msg", "url = null uri="+uri);	
			    return bundle;
			}
			// base64des is called with true on the outgoing body here and with false on the reply
			// below.
			if(body!=null&&!body.equals("")){				
				if(sendenable){
					ThtfLog.i("TF-Store-kit", serviceName+":send body = "+body); 
					remarkback.append(serviceName+":send body = "+body+"\n");
					body=Base64DES.base64des(key, body,true, 0, null, null);					
					remarkback.append(serviceName+":send desbody = "+body+"\n");
				}
			}	
			 ThtfLog.i("TF-Store-kit", this.serviceName+":send desbody = "+body);
			
			 remarkback.append(serviceName+":send url = "+url+"\n");
			 int responseCode=httpTool.send(url, body, headers);
			
			 // Any status other than 200, including other 2xx codes such as 204, ends the call
			 // with REFER_ERROR_SERVER and the code in msg.
			 if(responseCode!=HttpURLConnection.HTTP_OK){
				 ThtfLog.i("TF-Store-kit", this.serviceName+"http send error code="+responseCode);
				 bundle = new Bundle();
			     bundle.putInt("refer", BaseAsynTask.REFER_ERROR_SERVER);
			     bundle.putString("msg", "http send error code="+responseCode);
			     
			     return bundle;
			 }
			 reqBody=httpTool.httpread();
			 // An empty reply is REFER_ERROR_NULLBODY here, while httpDesProgressDownload reports
			 // the same case as REFER_ERROR_DES.
			 if(reqBody == null || reqBody.equals("")){
			    ThtfLog.i("TF-Store-kit", this.serviceName+": error is reqBody == null");
				bundle = new Bundle();
			    bundle.putInt("refer", BaseAsynTask.REFER_ERROR_NULLBODY);
			    bundle.putString("msg", "http read body = null");
			    
			    return bundle;
			   }	 
			 
			 String bodyret=httpTool.getResponseHeader("TF_ENCODE");
				// With no TF_ENCODE header bodyret is "", so the body is read as plain.
				if(bodyret.equals("DES")){
					long ctimtemp=System.currentTimeMillis();
					ThtfLog.i("TF-Store-kit", "BaseAsynTask"+"http reqbody size="+reqBody.length());
					remarkback.append(serviceName+"http reqbody size="+reqBody.length()+"\n");
					body=Base64DES.base64des(key,reqBody,false, 0, null, null);		
					ThtfLog.i("TF-Store-kit", "BaseAsynTask"+"http body size="+body.length()+",t="+(System.currentTimeMillis()-ctimtemp));
					remarkback.append(serviceName+"http body size="+body.length()+"\n");
					}else{
					body=reqBody;
				}
				
				// Only the first character is checked, so "{x" passes while " {}" with a leading
				// space fails with REFER_ERROR_DES. An empty decoded string makes charAt(0) throw,
				// which the catch turns into REFER_ERROR.
				if(body.charAt(0)=='{'||body.charAt(0)=='['){
					ThtfLog.i("TF-Store-kit", this.serviceName+":http read body = "+body);
					
					bundle = new Bundle();
					bundle.putInt("refer", BaseAsynTask.REFER_SUCCESS);
					bundle.putString("body", body);
				}else{
					ThtfLog.i("TF-Store-kit", this.serviceName+": error=reqBody not json="+reqBody);
					bundle = new Bundle();
				    bundle.putInt("refer", BaseAsynTask.REFER_ERROR_DES);
				    bundle.putString("msg", "http read body not json");
				    return bundle;
				}
			
			return bundle;
		} catch (Exception e) {				
			ThtfLog.i("TF-Store-kit", this.serviceName+"http error ="+e.getMessage());
			bundle = new Bundle();
		     bundle.putInt("refer", BaseAsynTask.REFER_ERROR);
		     bundle.putString("msg", "http error ="+e.getMessage());
			return bundle;
		}

	}
	
	/**
	 * Uses the same send, decode and first-character check as httpDesJson, but creates the bundle
	 * up front and keeps no trace. On success it sets only refer = REFER_SUCCESS, without a "body"
	 * entry.
	 */
	public Bundle httpDesProgressDownload(String url,String uri,String body,Header[] headers,String appid,boolean sendenable,String key){
		Bundle bundle = new Bundle();
		String reqBody="";
		HttpTool httpTool=new HttpTool();
		try {
			if(url==null||url.equals("")){
			    bundle.putInt("refer", BaseAsynTask.REFER_ERROR_PARAM);
			    bundle.putString("msg", "url = null uri="+uri);	
			    return bundle;
			}
			// The outgoing body passes through base64des only when sendenable is true and body is
			// non-empty.
			if(body!=null&&!body.equals("")&&sendenable){
				body=Base64DES.base64des(key, body,true, 0, null, null);
				ThtfLog.i("TF-Store-kit", serviceName+":send desbody = "+body);
			}
			int responseCode=httpTool.send(url, body, headers);
			if(responseCode!=HttpURLConnection.HTTP_OK){
				ThtfLog.i("TF-Store-kit", serviceName+"http send error code="+responseCode);
			    bundle.putInt("refer", BaseAsynTask.REFER_ERROR_SERVER);
			    bundle.putString("msg", "http send error code="+responseCode);
			    return bundle;
			}
			reqBody=httpTool.httpread();
			if(reqBody == null || reqBody.equals("")){
				ThtfLog.i("TF-Store-kit", serviceName+": error=reqBody not json="+reqBody);
			    bundle.putInt("refer", BaseAsynTask.REFER_ERROR_DES);
			    bundle.putString("msg", "http read body not json");
			    return bundle;
			}
			String bodyret=httpTool.getResponseHeader("TF_ENCODE");
			if(bodyret.equals("DES")){
				long ctimtemp=System.currentTimeMillis();
				ThtfLog.i("TF-Store-kit", "BaseAsynTask"+"http reqbody size="+reqBody.length());
				body=Base64DES.base64des(key,reqBody,false, 0, null, null);
				ThtfLog.i("TF-Store-kit", "BaseAsynTask"+"http body size="+body.length()+",t="+(System.currentTimeMillis()-ctimtemp));
			}else{
				body=reqBody;
			}
			if(body.charAt(0)!='{'&&body.charAt(0)!='['){
			    bundle.putInt("refer", BaseAsynTask.REFER_ERROR_DES);
			    bundle.putString("msg", "http read body not json");
			    return bundle;
			}
			if(bundle!=null){
				bundle.putInt("refer", BaseAsynTask.REFER_SUCCESS);
			}
			return bundle;
		} catch (Exception e) {
			e.printStackTrace();
			ThtfLog.i("TF-Store-kit", serviceName+"http error ="+e.getMessage());
		    bundle.putInt("refer", BaseAsynTask.REFER_ERROR);
		    bundle.putString("msg", "http error ="+e.getMessage());
			return bundle;
		}
	}
	
	/**
	 * Fetches bytes startPos through endPos of downUrl into saveFile at the same offset, so calls
	 * on disjoint ranges can fill one file. The Range header is inclusive: startPos 0 and endPos
	 * 1023 give "bytes=0-1023", which is 1024 bytes written from file position 0. Returns 1 when
	 * the stream ends and -1 on any exception.
	 */
	public int download(URL downUrl, long startPos, long endPos, File saveFile){
		try {
			InputStream inStream = null;
	        HttpURLConnection http = (HttpURLConnection) downUrl.openConnection();
	        // Only the connect phase is limited to 5 seconds; no read timeout is set.
	        http.setConnectTimeout(5000);
	        http.setRequestMethod("GET");
	        http.setRequestProperty("Accept-Language", "zh-CN");
	        http.setRequestProperty("Referer", downUrl.toString());
	        http.setRequestProperty("Charset", "UTF-8");
	        http.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos );
	        http.setRequestProperty("Connection", "Keep-Alive");
	        inStream = http.getInputStream();
	        byte[] buffer = new byte[1024];
	        int offset = 0;
	        // Mode "rwd" writes each chunk to the device synchronously. The seek places the data
	        // at startPos and leaves other parts of the file as they are.
	        RandomAccessFile threadfile = new RandomAccessFile(saveFile, "rwd");
	        threadfile.seek(startPos);
	        while ( (offset = inStream.read(buffer, 0, 1024)) != -1) {             	
				threadfile.write(buffer, 0, offset);		           
	        }
	        threadfile.close();
	        inStream.close();
	        ThtfLog.e("TF-Store-kit", "tempFile percent="+saveFile.length());
	        return 1;
		} catch (Exception e) {
			e.printStackTrace();
		 
			return -1;
	
		}
				
	}
	
	/**
	 * Runs only when getBoxID() is null or empty. It posts the GUID and OS version as plain JSON
	 * (sendenable false, key null) with the TF_BOX_ROM header. If the server's JSON has "refer" of
	 * at least 1, the reply's "id" is saved through setBoxID. Every failure is only logged, so the
	 * calling task goes on without a box ID.
	 */
	public void checkboxLogin(){
		
		try {
			String boxid=this.cacheManager.getBoxID();
			if(boxid==null||"".equals(boxid)){
				ThtfLog.i("TF-Store-kit", serviceName+":boxLogin");
				String guid=this.cacheManager.getBOXGUID();
				String os_version=this.cacheManager.getOSVersion();
				
				
				Bundle bundle = null;
		
				JSONObject bodyObj=new JSONObject();
				bodyObj.put("guid", guid);
				bodyObj.put("os_version", os_version);

				Header[] headers = new BasicHeader[1];		    
			    
				headers[0]= new BasicHeader("TF_BOX_ROM",cacheManager.getBOXROM());
				String boxlogin_body=bodyObj.toString();
				 String uri="uri_box_login";
			    String url=GlobalGetUrl.getUrl(mContext,uri);

				ThtfLog.i("TF-Store-kit", serviceName+":boxLogin body="+boxlogin_body);
				ThtfLog.i("TF-Store-kit", serviceName+":boxLogin url="+url);
				bundle=this.httpDesJson(url,uri, boxlogin_body, headers,false,null);

	    	    try{
					 if(bundle.getInt("refer")>=BaseAsynTask.REFER_SUCCESS){
								String body=bundle.getString("body");
								JSONObject result = new JSONObject(body);					   
								// A reply without "refer" counts as 0 and takes the failure
								// branch. A missing "id" on success throws JSONException, which is
								// swallowed and leaves the box ID unset.
								int refer=0;
								if(!result.isNull("refer")){
							 	  refer=result.getInt("refer");
								}
								if(refer>=1){
									ThtfLog.i("TF-Store-kit", serviceName+":boxLogin run done");
									String id=result.getString("id");
									this.cacheManager.setBoxID(id);
								}else{
									String msg="";
									if(!result.isNull("msg")){
								 	 msg=result.getString("msg");
									}
									ThtfLog.i("TF-Store-kit", serviceName+":boxLogin server err refer="+refer+"msg="+msg);
								}
					   }else{
						   ThtfLog.i("TF-Store-kit", serviceName+":boxLogin err refer="+bundle.getInt("refer")+"msg="+bundle.getString("msg"));
					   }
    	    	}catch(JSONException e){
    	    		
    	    	}
			  
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			ThtfLog.i("TF-Store-kit", serviceName+":boxLogin"+"prepare parameter error");
		}
	}
	
	/**
	 * GET variant built on httpGetMethod that never applies base64des. It uses the same url,
	 * empty-body and first-character checks as httpDesJson and returns the raw reply under "body"
	 * on success.
	 */
	public Bundle httpGetJson(String url, String uri,Header[] headers) {
		long ctimtemp=System.currentTimeMillis();
		Bundle bundle = null;
		 String reqBody="";
		 HttpTool httpTool=new HttpTool();
		 try {
		
			 if(url==null||url.equals("")){
				 bundle = new Bundle();
				 bundle.putInt("refer", BaseAsynTask.REFER_ERROR_PARAM);
				 bundle.putString("msg", "url = null uri="+uri);	
				 return bundle;
			 }
	
			 
			 int responseCode=httpTool.httpGetMethod(url, headers);
			 // This timing covers only the request; the log on success adds the time spent reading
			 // the body.
			 ThtfLog.i("TF-Store-kit", "BaseAsynTask"+url+"-----DES+HTTP---Time="+(System.currentTimeMillis()-ctimtemp));
			if(responseCode!=HttpURLConnection.HTTP_OK){
				 bundle = new Bundle();
				 bundle.putInt("refer", BaseAsynTask.REFER_ERROR_SERVER);
				 bundle.putString("msg", "http send error code="+responseCode);
				 
				 return bundle;
			 }
		
			 reqBody=httpTool.httpread();
			 ThtfLog.i("TF-Store-kit", "BaseAsynTask"+"http reqbody ="+reqBody);
			 if(reqBody == null || reqBody.equals("")){
			    ThtfLog.i("TF-Store-kit", this.serviceName+": error is reqBody == null");
				bundle = new Bundle();
			    bundle.putInt("refer", BaseAsynTask.REFER_ERROR_NULLBODY);
			    bundle.putString("msg", "http read body = null");
			    
			    return bundle;
			   }
			
				if(reqBody.charAt(0)=='{'||reqBody.charAt(0)=='['){
					bundle = new Bundle();
					bundle.putInt("refer", BaseAsynTask.REFER_SUCCESS);
					bundle.putString("body", reqBody);
					ThtfLog.i("TF-Store-kit", "BaseAsynTask"+url+"-----ALL---Time="+(System.currentTimeMillis()-ctimtemp));
					return bundle;	
				}else{
					ThtfLog.i("TF-Store-kit", this.serviceName+": error=reqBody not json="+reqBody);
					bundle = new Bundle();
				    bundle.putInt("refer", BaseAsynTask.REFER_ERROR_DES);
				    bundle.putString("msg", "http read body not json");
				    return bundle;
				}
				
		 }catch (Exception e) {
			ThtfLog.i("TF-Store-kit", this.serviceName+"http error ="+e.getMessage());
			bundle = new Bundle();
		     bundle.putInt("refer", BaseAsynTask.REFER_ERROR);
		     bundle.putString("msg", "http error ="+e.getMessage());
			return bundle;
		}	
	}

}
