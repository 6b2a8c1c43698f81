package app.callback.account;

/**
 * String类型 操作结果监听器
 */
public interface StringResultListener {
    /**
     * 操作结果数据
     *
     * @param resultData 结果数据
     */
    void onResult(String resultData);

}
