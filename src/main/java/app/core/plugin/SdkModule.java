package app.core.plugin;

import android.content.Context;

/** SDK 模块接口。 */
public interface SdkModule {

    /** 是否启用。 */
    boolean isEnabled();

    /** 初始化 SDK 模块。 */
    void init(Context context);
}
