/*
 * Fetches the server time on a background task. doInBackground joins the configured base address
 * for uri_server_time with a fixed path and sends the box ID and ROM as headers, then
 * onPostExecute parses the reply. The constructor initializes the CacheManager singleton with the
 * context before any request is made.
 */
package com.jalroria.aios.SSO;

import android.content.Context;
import android.os.Bundle;

import com.jalroria.aios.sdk.storekit.manager.CacheManager;
import com.jalroria.aios.service.BaseAsynTask;
import com.jalroria.aios.utils.GlobalGetUrl;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向服务器查询当前时间（毫秒），成功时在UI线程回调done
 */
public class SystemTime {

	public interface AsynTaskListener {
		void done(long time);
	}

	private Context mContext;

	public SystemTime(Context context) {
		mContext = context;
		CacheManager.instance().init(context);
	}

	public void getServerTime(final AsynTaskListener callback) {
		new BaseAsynTask<Void, Void, Bundle>(mContext, null) {

			@Override
			protected Bundle doInBackground(Void... params) {
				super.doInBackground(params);
				String url = GlobalGetUrl.getUrlIp(mContext, "uri_server_time") + "terminal_app/api/terminal/server_time";
				Header[] headers = {new BasicHeader("TF_BOX_ID", cacheManager.getBoxID()), new BasicHeader("TF_BOX_ROM", cacheManager.getBOXROM())};
				return httpGetJson(url, "uri_server_time", headers);
			}

			@Override
			protected void onPostExecute(Bundle bundle) {
				// The callback fires only when refer equals REFER_SUCCESS and the JSON status is
				// 200. Any other outcome, including a JSON error that is only printed, calls
				// nothing, so callers get no notice of failure.
				if (bundle.getInt("refer") == REFER_SUCCESS) {
					try {
						JSONObject json = new JSONObject(bundle.getString("body"));
						if (json.getInt("status") == 200) {
							callback.done(json.getLong("time"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}.execute();
	}
}
