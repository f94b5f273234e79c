/*
 * Reads the whole response stream into memory, decodes it with the parser's ENCODE charset and
 * turns the JSON into a GetDvicesCodeEntity.
 */
package com.dravazo.devicesinfo.parser;

import com.dravazo.devicesinfo.entity.BaseEntity;
import com.dravazo.devicesinfo.entity.GetDvicesCodeEntity;
import com.dravazo.devicesinfo.exception.ErrorCode;
import com.dravazo.devicesinfo.exception.ServiceException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析设备码：{"result":1,"devicesCode":"..."}，result不为1时返回null
 */
public class GetDevicesCodeParser extends BaseParser {

	@Override
	public BaseEntity executeToObject(InputStream inputStream) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n;
		// Copies the stream in 1024-byte chunks until read returns -1, so the full body is
		// buffered before parsing.
		while ((n = inputStream.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		inputStream.close();
		try {
			JSONObject json = new JSONObject(out.toString(ENCODE));
			// A missing result key falls back to ERROR_CODE_FAILURE, so such a reply is treated
			// like a failed one.
			if (json.optInt("result", ERROR_CODE_FAILURE) != ERROR_CODE_SUCCESS) {
				return null;
			}
			GetDvicesCodeEntity entity = new GetDvicesCodeEntity();
			// getString throws when devicesCode is absent. That case, like malformed text,
			// surfaces as the JSON parser error code below.
			entity.setDevicesCode(json.getString("devicesCode"));
			return entity;
		} catch (JSONException e) {
			throw new ServiceException(ErrorCode.CODE_JOSN_PARSER_ERROR);
		}
	}
}
