/*
 * Pairs an integer code with the varargs values given at construction, readable through getters or
 * public fields.
 */
package app.cache.bridge;

public class HttpResponse {
    public int code;
    public Object[] args;

    public HttpResponse(int code, Object... args) {
        this.code = code;
        this.args = args;
    }

    public Object[] getArgs() {
        return args;
    }

    public int getCode() {
        return code;
    }
}
