/*
 * Holds mutable connection settings as public fields, with each timeout defaulting to 60, and
 * renders them as one string whose field labels come from decoded byte arrays.
 */
package app.config;

import app.common.util.text.codec.StringCodec;
import app.common.util.text.codec.StringDecoder;

import java.util.LinkedHashMap;
import java.util.Map;

public class TimeoutConfig {
    public int connectTimeout = 60;
    /**
     * The LinkedHashMap keeps insertion order, so toString prints headers in the order they were
     * added.
     */
    public Map<String, String> headers = new LinkedHashMap<String, String>();
    public int readTimeout = 60;
    public int writeTimeout = 60;

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 123) + this.connectTimeout
                + StringCodec.decode(new byte[]{}, 183) + this.headers
                + StringDecoder.decode(new byte[]{}, 151) + this.readTimeout
                + StringCodec.decode(new byte[]{}, 36) + this.writeTimeout
                + "}";
    }
}
