/*
 * Pairs a string value with an integer code. Both are set in the constructor, but they are public
 * fields and can still be changed.
 */
package pay.trade.order;

import app.security.crypto.text.codec.StringCipher;
import app.security.crypto.text.codec.StringDecoder;

public class Token {

    public String value;

    public int code;

    public Token(String value, int code) {
        this.value = value;
        this.code = code;
    }

    /**
     * The value is followed by a single quote, the code is not, and the text ends with a closing
     * brace.
     */
    @Override
    public String toString() {
        // Field labels are kept encoded and decoded at runtime.
        return StringDecoder.decode(new byte[0], 57) + this.value + '\'' + StringCipher.decode(new byte[0], 59) + this.code + '}';
    }
}
