/*
 * Resolves the device model string. getModel returns the static MODEL value at once when it is
 * non-empty. Otherwise it uses Build.MODEL for one known device, or else tries the DevInfoManager
 * value, the SystemInfoManager product model and a sysfs node in turn. If any step throws, it
 * falls back to Rom.getModel(). getInstance hands out one lazily created instance, which also
 * holds the SystemInfoManager that getTVModel fetches on first use. loadNode reads a whole text
 * file and treats empty content as an error.
 */
package com.dravazo.devicesinfo.util;

import android.app.DevInfoManager;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.dravazo.devicesinfo.devices.DeviceFactory;
import com.dravazo.devicesinfo.rom.Rom;
import com.dravazo.manager.SystemInfoManager;

import java.io.BufferedReader;
import java.io.FileReader;

public class ModelUtil {
	private static final String TAG = "ModelUtil";
	
	private static final String NODE_PRODUCT_MODEL_ROM4 = "sys/class/aml_keys/aml_keys/model";
	private static ModelUtil modelUtil=null;
	private static String MODEL = "";
	private SystemInfoManager systemInfoManager = null;
	
	/**
	 * 获取设备型号
	 * 
	 * @param devInfoManager
	 * @return
	 */
	public String getModel(DevInfoManager devInfoManager)
	{
		if (!TextUtils.isEmpty(MODEL))
		{
			return MODEL;
		}
		String model = Build.MODEL;

		/*
		 * 如果是DM1002的话，直接返回型号
		 */
		if (DeviceFactory.CHUANG_WEI_MODEL.equals(model))
		{
			return model;
		}
		/*
		 * 依次从系统接口、电视接口、节点获取型号，出错时从Rom获取
		 */
		try
		{
			
			// A null value makes trim throw, which also leads to the Rom fallback in the catch
			// below.
			model = devInfoManager.getValue("MODEL").trim();
			if(TextUtils.isEmpty(model))
			{
				model = getTVModel();
				if(TextUtils.isEmpty(model))
				{
					// A missing file or empty content throws, which sends control to the Rom
					// fallback rather than returning empty.
					model = loadNode(NODE_PRODUCT_MODEL_ROM4);
					if(TextUtils.isEmpty(model))
					{
					}
				}
					 
			}
		}catch(Exception ex) {
			Log.i(TAG, "Get model from rom");
			model=Rom.getModel();
		}
		return model;

	}
	
	
	/**
	 * 获取电视型号
	 * @return
	 */
	public String getTVModel(){
		String model = "";
		try 
		{
			if(systemInfoManager == null)
			{
				systemInfoManager = SystemInfoManager.getSystemInfoManager();
			}
			// A RemoteException leaves model empty, so getModel moves on to the node file; other
			// exceptions reach getModel's catch.
			model = systemInfoManager.getProductModel();
		} catch (RemoteException e) 
		{
			Log.i(TAG, "Get tv model error");
		}
		return model;
	}
	
	/**
	 * 读取节点的信息
	 * 
	 * @param fileName
	 * @return
	 * @throws Exception
	 */
	public static String loadNode(String fileName) throws Exception {
		StringBuffer strBuffer = new StringBuffer(1000);
		BufferedReader bufReader = new BufferedReader(new FileReader(fileName));
		char[] charBuffer = new char[1024];
		int nResult = -1;
		// Reads in chunks of up to 1024 characters; nResult limits each append to the characters
		// actually read in that pass.
		while ((nResult = bufReader.read(charBuffer)) != -1) {
			String strTemp = String.valueOf(charBuffer, 0, nResult);
			strBuffer.append(strTemp);
		}
		bufReader.close();
		// An empty file is reported as an exception, never as an empty string.
		if ("".equals(strBuffer.toString())) {
			throw new Exception();
		} else {
			return strBuffer.toString();
		}
	}
	
	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static ModelUtil getInstance() {
		if (modelUtil == null) {
			modelUtil = new ModelUtil();
		}
		return modelUtil;
	}

}
