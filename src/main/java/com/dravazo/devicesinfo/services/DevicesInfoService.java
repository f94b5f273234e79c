/*
 * Checks network state and fetches a device code from a server. A request object goes to an HTTP
 * GET or POST connector, and a parser turns the returned stream into an entity. getBoxCode builds
 * the GET request from a MAC and serial number, parses the reply with GetDevicesCodeParser, and
 * reads the code from the resulting entity. Failures inside getBoxCode are printed, and the method
 * returns an empty string instead of throwing.
 */
package com.dravazo.devicesinfo.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dravazo.devicesinfo.entity.BaseEntity;
import com.dravazo.devicesinfo.entity.GetDvicesCodeEntity;
import com.dravazo.devicesinfo.net.HttpGetConnector;
import com.dravazo.devicesinfo.net.HttpPostConnector;
import com.dravazo.devicesinfo.parser.BaseParser;
import com.dravazo.devicesinfo.parser.GetDevicesCodeParser;
import com.dravazo.devicesinfo.request.BaseGetRequest;
import com.dravazo.devicesinfo.request.BasePostRequest;
import com.dravazo.devicesinfo.request.GetDeviceCodeRequest;

import java.io.InputStream;

public class DevicesInfoService {

	@SuppressWarnings("unused")
	private static final String TAG = "ChinaRadioService";

	/**
	 * 检测网络连接
	 * @param context
	 * @return
	 */
	public static boolean isAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network and a roaming connection both count as unavailable, so a roaming
		// device reports false even when connected.
		return (info != null && info.isConnected() && (!info.isRoaming()));
	}

	/**
	 * 查询网络
	 * @param context
	 * @throws Exception
	 */
	public  void checkNetwork(Context context)throws Exception{
		// Turns a false result from isAvailable, including the roaming case, into an exception the
		// caller must handle.
		if (!this.isAvailable(context)) {
			throw new Exception("Net is not available!");
		}
	}

	/**
	 * 获取服务器返回的数据信息
	 * @param request
	 * @param parser
	 * @return
	 * @throws Exception
	 */
	private BaseEntity getEntities(BaseGetRequest request,BaseParser parser)throws Exception{
		HttpGetConnector connector = new HttpGetConnector(request);
		InputStream in = connector.getGetResponse();
		// The parser consumes the raw response stream and returns the base type, so each caller
		// casts to the entity type its parser produces.
		return parser.executeToObject(in);
	}

	/**
	 * 获取服务器返回的数据信息
	 * @param post
	 * @param parser
	 * @return
	 * @throws Exception
	 */
	private BaseEntity postEntities(BasePostRequest post,BaseParser parser)throws Exception{
		HttpPostConnector connector = new HttpPostConnector(post);
		InputStream in = connector.getResponse();
		// Same as getEntities, but the response comes from the POST connector.
		return parser.executeToObject(in);
	}
	
	/**
	 * 获取sn对应的BOXCode
	 * @param mac MAC地址
	 * @param sn SN 序列号
	 * @return
	 * @throws Exception
	 */
	public String getBoxCode(String mac,String sn)throws Exception{
		String devicesCode = "";
		try {
			BaseGetRequest request = new GetDeviceCodeRequest(mac,sn);
			GetDevicesCodeParser parser = new GetDevicesCodeParser();
			// If the parser returns another entity type, the cast throws and the catch below
			// handles it like any other failure.
			GetDvicesCodeEntity entity = (GetDvicesCodeEntity)getEntities(request, parser);
			// A null entity leaves the result as the empty string.
			if(entity !=null){
				devicesCode = entity.getDevicesCode();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return devicesCode;
	}
}
