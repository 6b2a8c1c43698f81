package sdk.third.app.info;

import android.content.Context;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.CommonParamUtils;

/**
 * The app that a third-party network's report names: the media id that the SDK was started with and the host
 * app's package and version.
 */
public class AppInfoProvider {

    private static final AppInfoManager MANAGER = new AppInfoManager();

    public static AppInfoManager getAppInfoManager() {
        return MANAGER;
    }

    public static class AppInfoManager {

        /** The app as reported for the network of this report type. */
        public AppInfo getAppInfo(int reportType) {
            Context context = VivoAdHelper.from().getContext();
            CommonParamUtils params = CommonParamUtils.getInstance(context);
            return new AppInfo(VivoAdHelper.from().getAppId(), params.getAppPackageName(),
                    params.getAppVersionName(), String.valueOf(params.getAppVersion()));
        }
    }

    public static class AppInfo {
        private final String appId;
        private final String packageName;
        private final String versionName;
        private final String versionCode;

        AppInfo(String appId, String packageName, String versionName, String versionCode) {
            this.appId = appId;
            this.packageName = packageName;
            this.versionName = versionName;
            this.versionCode = versionCode;
        }

        public String getAppId() {
            return appId;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getVersionCode() {
            return versionCode;
        }
    }
}
