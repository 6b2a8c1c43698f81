/*
 * Holds connect, read and write timeouts, each defaulting to 60, plus a parameter map that keeps
 * insertion order, and renders all four as one string.
 */
package app.http;

import static app.security.crypto.DecryptionKt.decryptWithKey;

import app.security.crypto.StringDecoder;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    public int connectTimeout = 60;
    public Map<String, String> params = new LinkedHashMap<>();
    public int readTimeout = 60;
    public int writeTimeout = 60;

    @Override
    public String toString() {
        // Output order is connect timeout, params, read timeout, write timeout, closed by a brace.
        return decryptWithKey(new byte[0], 82) + this.connectTimeout + decryptWithKey(new byte[0], 147) + this.params + decryptWithKey(new byte[0], 52) + this.readTimeout + StringDecoder.decode(new byte[0], 52) + this.writeTimeout + "}";
    }
}
