package app.http;

import static app.security.crypto.DecryptionKt.decryptWithKey;

import app.security.crypto.StringDecoder;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    public int width = 60;
    public Map<String, String> params = new LinkedHashMap<>();
    public int height = 60;
    public int depth = 60;

    @Override
    public String toString() {
        return decryptWithKey(new byte[0], 82) + this.width + decryptWithKey(new byte[0], 147) + this.params + decryptWithKey(new byte[0], 52) + this.height + StringDecoder.decode(new byte[0], 52) + this.depth + "}";
    }
}
