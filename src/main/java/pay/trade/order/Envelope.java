/*
 * Pairs a header string with a body string, assembled through the nested Builder. Its with-methods
 * return the same builder so calls can chain before build(). The constructor copies both values
 * out of the builder, so changing the builder afterwards leaves an existing Envelope unchanged.
 */
package pay.trade.order;

import app.security.crypto.text.codec.StringCipher;
import app.security.crypto.text.codec.StringDecoder;

public class Envelope {
    public String header;
    public String body;

    /**
     * Accepts any builder, including one where neither value was set, which leaves both fields
     * null.
     */
    public Envelope(Builder builder) {
        this.header = Builder.getHeader(builder);
        this.body = Builder.getBody(builder);
    }

    @Override
    public String toString() {
        // Field labels are kept encoded and decoded at runtime.
        return StringDecoder.decode(new byte[0], 25) + header + '\'' + StringCipher.decode(new byte[0], 220) + body + '\'' + '}';
    }

    public String getHeader() {
        return header;
    }

    public String getBody() {
        return body;
    }

    /**
     * Each build() call makes a new Envelope from the builder's current values, so one builder can
     * produce several envelopes.
     */
    public static class Builder {
        public String body;
        public String header;

        public static String getBody(Builder builder) {
            return builder.body;
        }

        public static String getHeader(Builder builder) {
            return builder.header;
        }

        public Builder withBody(String body) {
            this.body = body;
            return this;
        }

        public Envelope build() {
            return new Envelope(this);
        }

        public Builder withHeader(String header) {
            this.header = header;
            return this;
        }
    }
}
