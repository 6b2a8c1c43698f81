/*
 * Holds the result of one HTTP exchange: the status code, message, body as text or raw bytes, and
 * a time field. Its field defaults stand in whenever a request fails before the setters run.
 */
package app.http;

import app.security.crypto.DecryptionKt;
import app.security.crypto.StringDecoder;

public class HttpResponse {
    /**
     * 500 is what callers see when a blocking helper catches an exception before setting a code.
     */
    public int code = 500;
    public String message = "";
    public String content = "";
    public byte[] bytes;
    public long time = 0;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 203) + content + "'"
                + StringDecoder.decode(new byte[]{}, 105) + code
                + DecryptionKt.decryptWithKey(new byte[]{}, 33) + time
                + StringDecoder.decode(new byte[]{}, 46) + message + "'}";
    }

}
