/*
 * Holds the open ID, user name and auth token from a VIVO login as public fields with setters, and
 * renders them as text for logging.
 */
package account.vivo;

import app.sdk.core.base.callback.account.listener.AccountEntity;
import app.security.crypto.text.codec.StringCipher;
import app.security.crypto.text.codec.StringDecoder;

/**
 * VIVO account.
 */
public class AccountInfo implements AccountEntity {

    public String openId;

    public String userName;

    public String authToken;

    @Override
    public String toString() {
        // Joins decoded label text with each field value, puts a single quote after each value and
        // closes with a brace; null fields print as null.
        return StringDecoder.decode(new byte[]{}, 10)
                + userName + '\''
                + StringCipher.decode(new byte[]{}, 109) + openId + '\''
                + StringCipher.decode(new byte[]{}, 162)
                + authToken + '\''
                + '}';
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


    public void setAuthToken(String value) {
        this.authToken = value;
    }
}
