package com.vivo.mobilead.net;

import java.io.InputStream;
import java.util.Map;

/**
 * The body and headers of a successful HTTP answer, handed to the request to parse.
 */
public class DataLoadResponse {

    public final InputStream mInputStream;
    public final Map<String, String> mHeaders;

    public DataLoadResponse(InputStream inputStream, Map<String, String> headers) {
        mInputStream = inputStream;
        mHeaders = headers;
    }
}
