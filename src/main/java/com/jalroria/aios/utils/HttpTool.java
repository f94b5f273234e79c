/*
 * Wraps Apache HttpClient calls and keeps the latest response between calls. send posts a JSON
 * body and httpGetMethod issues a GET; each stores the response and status in fields that
 * getResponseCode, getResponseHeader, getContentLength, httpread, httpreadfile and
 * httpreadfileToStream then read, so one of the two request methods must run first.
 * htttdownloadfile works on its own through HttpURLConnection, with up to five attempts.
 */
package com.jalroria.aios.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpTool { 

	    private HttpPost hpost;
	    private HttpClient httpClient ;
	    private HttpResponse response;
	    /**
	     * Status of the last request; 0 until a request completes, and after a GET that threw.
	     */
	    private int responseCode=0;
	    
	    private  HttpParams	params = new BasicHttpParams();

	    /**
	     * Sets 180000 ms connect and read timeouts, a 131072-byte socket buffer and automatic
	     * redirects on the client that send uses.
	     */
	    public HttpTool(){
	    	HttpConnectionParams.setConnectionTimeout(params, 180000);
			//读取超时 180秒
			HttpConnectionParams.setSoTimeout(params, 180000);
			//socket缓冲区大小
			HttpConnectionParams.setSocketBufferSize(params, 1024 * 128);
			
			HttpClientParams.setRedirecting(params, true);
			httpClient  = new DefaultHttpClient(params);
	    }
	    
	    /**
	     * Posts jsonStr with the given headers plus a JSON content type and returns the HTTP
	     * status, -1 when the client or its params are missing, or 0 when building or executing
	     * the request throws.
	     */
	    public int send(String url,String jsonStr,Header[] hds){
	    	    ByteArrayEntity baEntity = null;
	    	    try {
	    	    	baEntity = new ByteArrayEntity(jsonStr.getBytes());
	    		 hpost = new HttpPost(url);
				 hpost.setEntity(baEntity);
				 for(Header h : hds){
					 ThtfLog.i("TF-Store-kit",":header n="+h.getName()+" v="+h.getValue());
					 hpost.addHeader(h);
				 }
				 hpost.addHeader(new BasicHeader("Content-Type", "application/json;charset=UTF-8"));
				 if(httpClient==null || httpClient.getParams() ==null)
					 return -1;
				 
				 response = httpClient.execute(hpost);
				
				 responseCode = response.getStatusLine().getStatusCode();
				 return responseCode;
				} catch (Exception e) {
					ThtfLog.i("TF-Store-kit","Exception:"+e.toString());
				}
	    	    return 0;
	    }
	    
	    public int getResponseCode(){
	    	return responseCode;
	    }
	    /**
	     * Returns the value of the last header with this name in the stored response, or "" when
	     * there is no response or no such header.
	     */
	    public String getResponseHeader(String name){
	    	if(response == null){
	    		return "";
	    	}
	    	
	    	Header h =response.getLastHeader(name);
	    	if(h == null){
	    		return "";
	    	}
	    	return h.getValue();
	    }
	    
	    /**
	     * Gives the entity length only after a 200 status, logging every header first; any other
	     * status gives 0.
	     */
	    public long getContentLength() {
	    	if(responseCode == HttpURLConnection.HTTP_OK){
	    		HttpEntity entity = response.getEntity();
	    		Header[] h = response.getAllHeaders();
	    		for(Header h1 : h){
	    			ThtfLog.i("TF-Store-kit", h1.getName()+":"+h1.getValue());
	    		}
	    		return  entity.getContentLength();
	    	}else{
	    		return 0;
	    	} 
		}

	    
	    /**
	     * Joins the lines of a 200 body with no separators, so line breaks are dropped; returns
	     * null with no response and "" for another status or a read error.
	     */
	    public String httpread() {
	    	if(response == null){
	        	return null;
	        }
	    		
			try {
				if(responseCode == HttpURLConnection.HTTP_OK){
					HttpEntity entity = response.getEntity();

					InputStream instream;
					try {
						instream = entity.getContent();
						BufferedReader in = new BufferedReader(new InputStreamReader(instream));
						StringBuffer buffer = new StringBuffer();
						String line = "";
						while ((line = in.readLine()) != null) {
							buffer.append(line);
						}
						
						return buffer.toString();
					} catch (IllegalStateException e) {
						ThtfLog.i("TF-Store-kit","Exception:"+e.toString());
					} catch (IOException e) {
						ThtfLog.i("TF-Store-kit","Exception:"+e.toString());
					}
				}
			} catch (Exception e) {
				ThtfLog.i("TF-Store-kit","Exception:"+e.toString());
			}
			return "";
		}
	    
		/**
		 * Uses a new client instead of the shared one, with both timeouts 0, which HttpClient
		 * treats as no limit; the result replaces any earlier response and status.
		 */
		public int httpGetMethod(String path, Header[] hds) {
			responseCode = 0;
			try {
					HttpGet request = new HttpGet(path);
					

					for (Header h : hds) {
						Log.i("TF-SSO", ":header n=" + h.getName() + " v="
								+ h.getValue());
						request.addHeader(h);
					}
					
					HttpClient client = new DefaultHttpClient();
					client.getParams().setParameter(
							CoreConnectionPNames.CONNECTION_TIMEOUT, 0);
					client.getParams().setParameter(
							CoreConnectionPNames.SO_TIMEOUT, 0);
					response = client.execute(request);
					responseCode = response.getStatusLine().getStatusCode();
				
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return responseCode;
		}
	    
	    
	    /**
	     * Copies a 200 body to os in 1024-byte chunks and returns the bytes copied; a read or
	     * write error returns the count so far, and no response or another status returns 0.
	     */
	    public int httpreadfile(OutputStream os) {
	    
	    	if(response == null){
	        	return 0;
	        }
	    	int bytesum =0;
			try {
				if(responseCode == HttpURLConnection.HTTP_OK){
					HttpEntity entity = response.getEntity();

					InputStream instream;
					try {
						instream = entity.getContent();
						byte buffer[] = new byte[1024];
						int byteread = 0;

						while ((byteread = instream.read(buffer)) != -1) {
		
							bytesum+=byteread;
							os.write(buffer, 0, byteread);
						}
						
						return bytesum;
					} catch (IllegalStateException e) {
						ThtfLog.i("TF-Store-kit","Exception:"+e.toString());
					} catch (IOException e) {
						ThtfLog.i("TF-Store-kit","Exception:"+e.toString());
					}
				}
			} catch (Exception e) {
				ThtfLog.i("TF-Store-kit","Exception:"+e.toString());
			}
			return bytesum;
		}
	    
	    /**
	     * Returns the unread body stream of a 200 response, which the caller must read and close;
	     * os is not used, and null comes back for no response, another status or an error.
	     */
	    public InputStream httpreadfileToStream(OutputStream os) {
	    	if(response == null){
	        	return null;
	        }
	    	
	    	InputStream instream=null;
	    	
			try {
				if(responseCode == HttpURLConnection.HTTP_OK){
					HttpEntity entity = response.getEntity();

					
					try {
						instream = entity.getContent();
					}catch (Exception e) {
						e.printStackTrace();
						ThtfLog.i("TF-Store-kit","Exception:"+e.toString());
					}
				}
			} catch (Exception e) {
				ThtfLog.i("TF-Store-kit","Exception:"+e.toString());
			}
			return instream;
		}
	    
		/**
		 * Returns the byte count, or -1 as soon as an attempt gets a non-200 status. written is
		 * kept across attempts, so a retry skips bytes already sent to os.
		 */
		public int htttdownloadfile(String pathUrl, OutputStream os) {

			int i = 0;
		int bytesum = 0;
		int written = 0;
		InputStream instream;
		int length = 0;
		
		for(i = 0;i<5;i++){
			ThtfLog.i("TF-Store-kit", "htttdownloadfile:i="+i+"url="+pathUrl);	
			
		try {
			URL url = new URL(pathUrl);
			HttpURLConnection conn;
			
				conn = (HttpURLConnection) url.openConnection();
			
				conn.setConnectTimeout(16000);
				conn.setReadTimeout(16000);
				conn.setRequestMethod("GET");
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return -1;
				}
				length = conn.getContentLength();
				// A zero length goes straight to the next attempt, skipping the completion check
				// below; an unknown length of -1 still reads.
				if(length != 0){
					instream = conn.getInputStream();
					byte buffer[] = new byte[1024];
					int byteread = 0;
					while ((byteread = instream.read(buffer)) != -1) {
						bytesum += byteread;
						// Writes only the part of the chunk past written; if a failed attempt left
						// written at 3000, a retry reading 1024-byte chunks skips the first two
						// chunks and writes the last 72 bytes of the third, from offset 952.
						if (bytesum > written) {
							os.write(buffer, byteread - (bytesum - written), bytesum - written);
							written = bytesum;
						}
					}
					return bytesum;
				}else{
					continue;
				}

			
		} catch (IllegalStateException e) {
		} catch (IOException e) {
		} catch (Exception e) {
		}

		// a failed attempt that still got the whole content counts as done
		if ((length > 0)&&(written >= length)) {
			return bytesum;
		}else{
			// Resetting bytesum makes the next attempt count again from the start of the body.
			bytesum = 0;
		}

	 }//for

		// Reached only after five attempts without success, with bytesum at 0.
		return bytesum;
	    }
}
