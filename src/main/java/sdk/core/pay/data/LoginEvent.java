package sdk.core.pay.data;

/** A login result of the pay channel: 0 logged in, 1 cancelled or logged out, 2 no login needed. */
public class LoginEvent {
    private final String message;
    private final int code;

    public LoginEvent(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
