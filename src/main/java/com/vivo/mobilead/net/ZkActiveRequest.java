/*
 * Handles a network response by recording its body size and passing the stream with this request's
 * URL to MaterialHelper.putZkFileUrl, whose result becomes isSuccess. Parsing is serialized across
 * all instances by a static lock.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import com.vivo.mobilead.marterial.MaterialHelper;

import java.io.IOException;
import java.util.Map;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

public class ZkActiveRequest extends Request<ZkActiveRequest.ZkDataLoadResponse> {
	private String mUrl;
	/**
	 * Static, so only one response from any instance is parsed at a time.
	 */
	private static byte[] LOCK = new byte[0];
	private static final String TAG = StringDecoder.decode(new byte[]{}, 110);

	public static class ZkDataLoadResponse {
		public long size;
		public boolean isSuccess;
	}
	
	public ZkActiveRequest(String url, DataLoadListener listener) {
		super(1, url, listener);
		mUrl = url;
	}
	
	@Override
	public ZkDataLoadResponse parseNetworkResponse(DataLoadResponse response) {
		synchronized (LOCK) {
			ZkDataLoadResponse result = new ZkDataLoadResponse();
			try {
				if (response != null && response.mInputStream != null) {
					// available() counts only the bytes readable without blocking, which can be
					// fewer than the whole body.
					result.size = response.mInputStream.available();
				}
			} catch (IOException e) {
			}

			try {
				// A header value is used only when available() gave 0. A missing, empty or
				// non-numeric value leaves size at 0.
				if (result.size == 0 && response != null && response.mHeaders != null
						&& response.mHeaders.containsKey(StringDecoder.decode(new byte[]{}, 104))) {
					String length = response.mHeaders.get(StringDecoder2.decode(new byte[]{}, 101));
					if (!TextUtils.isEmpty(length)) {
						result.size = Long.parseLong(length);
					}
				}
			} catch (Exception e) {
			}

			if (response != null && response.mInputStream != null) {
				result.isSuccess =  MaterialHelper.from().putZkFileUrl(mUrl, response.mInputStream);
			}
			return result;
		}
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}
}
