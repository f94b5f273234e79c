/*
 * Sends a form-encoded POST built from a BasePostRequest with Apache HttpClient and returns the
 * response body stream. Each failure, from building the request to reading the body, becomes a
 * ServiceException carrying an error code.
 */
package com.dravazo.devicesinfo.net;

import com.dravazo.devicesinfo.exception.ErrorCode;
import com.dravazo.devicesinfo.exception.ServiceException;
import com.dravazo.devicesinfo.request.BasePostRequest;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class HttpPostConnector extends BaseHttpConnector {
	private BasePostRequest request;

	public HttpPostConnector(BasePostRequest post) {
		request = post;
	}

	@Override
	public InputStream getResponse() throws ServiceException {
		DefaultHttpClient httpclient = new DefaultHttpClient();
		// Both the connection and the socket read time out after 5000 ms, so a silent server fails
		// within about 5 seconds per phase instead of blocking.
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 5000);
		HttpConnectionParams.setSoTimeout(httpclient.getParams(), 5000);
		HttpResponse httpResponse;
		try {
			HttpPost post = new HttpPost(request.executeToREST());
			// The form fields from getParams are URL-encoded as UTF-8 into the request body.
			post.setEntity(new UrlEncodedFormEntity(request.getParams(), "UTF-8"));
			httpResponse = httpclient.execute(post);
		} catch (Exception e) {
			// Any failure here, including a timeout or a malformed URL, reports the same code that
			// checkStatus uses for unlisted statuses.
			throw new ServiceException("E0000605");
		}
		// The status is checked before the body is touched, so a 404 or 500 never returns a
		// stream.
		checkStatus(httpResponse.getStatusLine().getStatusCode());
		try {
			// A response without an entity gives null rather than an empty stream, so callers must
			// expect null.
			return httpResponse.getEntity() == null ? null : httpResponse.getEntity().getContent();
		} catch (Exception e) {
			throw new ServiceException(ErrorCode.CODE_NETWORK_NOT_AVAILABLE);
		}
	}

	@Override
	public InputStream getGetResponse() throws Exception {
		return null;
	}
}
