package app.callback.account;

/**
 * 账户登录监听器
 */
public interface LoginListener {
    /**
     * 登录成功回调
     *
     * @param openId       用户open ID
     * @param authToken    用户token
     * @param shortToken   用户short token
     */
    void onVivoAccountLogin(String openId, String authToken, String shortToken);

    /**
     * 退出账户
     *
     * @param reason 退出账户原因
     */
    void onVivoAccountLogout(int reason);

    /**
     * 取消登录
     */
    void onVivoAccountLoginCancel();
}
