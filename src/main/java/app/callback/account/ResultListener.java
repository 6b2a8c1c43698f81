package app.callback.account;

/**
 * 操作结果监听器
 */
public interface ResultListener {
    /**
     * 操作成功回调
     */
    void onSuccess();

    /**
     * 操作失败回调
     *
     * @param code    错误码
     * @param message 错误码描述
     */
    void onError(int code, String message);
}
