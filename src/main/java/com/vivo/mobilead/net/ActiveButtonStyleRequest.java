/*
 * Fetches from a URL with method code 1 and no extra parameters, then passes that URL and the
 * response stream to MaterialHelper's putActionButtonFile and returns its Boolean.
 */
package com.vivo.mobilead.net;

import com.vivo.mobilead.marterial.MaterialHelper;

import java.util.Map;

import app.security.crypto.strings.codec.StringDecoder;

public class ActiveButtonStyleRequest extends Request<Boolean> {

  private final static String TAG = StringDecoder.decode(new byte[]{}, 113);

  private static byte[] LOCK = new byte[0];

  private String mUrl;

  public ActiveButtonStyleRequest(String url, DataLoadListener loadListener) {
    super(1, url, loadListener);
    this.mUrl = url;
  }

  @Override
  public Map<String, String> getParams() {
    return null;
  }

  @Override
  public Boolean parseNetworkResponse(DataLoadResponse response) {
    // The static lock is shared by every instance, so these file writes run one at a time.
    synchronized (LOCK) {
      return MaterialHelper.from().putActionButtonFile(mUrl, response.mInputStream);
    }
  }
}
