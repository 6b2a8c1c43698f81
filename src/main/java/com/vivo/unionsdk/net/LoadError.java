/*
 * Holds a numeric failure code with a decoded message set only for code 0; every other code leaves
 * getMessage null.
 */
package com.vivo.unionsdk.net;

import app.security.crypto.strings.decoder.StringDecoder;

public class LoadError {

    private int code = -1;
    private String message;

    public LoadError(int code) {
        this.code = code;
        if (code == 0) {
            message = StringDecoder.decode(new byte[]{}, 138);
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
