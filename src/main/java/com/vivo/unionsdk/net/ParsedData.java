/*
 * A mutable holder of a parsed payload, code and message; code is 0 and the others are null until
 * set.
 */
package com.vivo.unionsdk.net;

/** What a {@link DataParser} makes of a server answer. */
public class ParsedData {
    private Object data;
    private int code;
    private String message;

    public Object getData() { return data; }
    public void setData(Object data) { this.data = data; }
    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
