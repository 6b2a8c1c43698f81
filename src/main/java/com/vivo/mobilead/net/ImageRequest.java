/*
 * Fetches a URL and passes the response stream, with that URL, to MaterialHelper.putMaterialFile.
 * The Boolean it returns is wrapped in an ImageData, which becomes the request result.
 */
package com.vivo.mobilead.net;

import com.vivo.mobilead.marterial.MaterialHelper;

import java.io.InputStream;
import java.util.Map;

import encoded.strings.runtime.text.decoder.StringDecoder2;

public class ImageRequest extends Request<ImageRequest.ImageData>{
    private static final String TAG = StringDecoder2.decodeString(new byte []{ }, 192);
    /**
     * Static, so every ImageRequest shares it and only one response at a time across all instances
     * is handed to putMaterialFile.
     */
    private static byte[] LOCK = new byte[0];

    private String mUrl;

    public ImageRequest(String url, DataLoadListener listener) {
        super(1, url, listener);
        this.mUrl = url;
    }
    @Override
    public ImageData parseNetworkResponse(DataLoadResponse response) {
        synchronized (LOCK){
            InputStream inputStream =  response.mInputStream;
            ImageData data = new ImageData();

            // The URL given to the constructor is the key passed along with the stream.
            Boolean result = MaterialHelper.from().putMaterialFile(mUrl, inputStream);

            data.mResult = result;
           return data;
        }
    }

    public static class ImageData{
        public Boolean mResult;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
