/*
 * Plain holder with no logic: the package, a time and a prompt flag, set by its callers and never
 * checked here.
 */
package com.vivo.mobilead.installtoast;

/**
 * An app whose install the SDK started, waiting for its "installed" prompt.
 */
public class AppInfo {

    private String appPackage;
    private long installTime;
    private boolean needToast;

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public long getInstallTime() {
        return installTime;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public boolean isNeedToast() {
        return needToast;
    }

    public void setNeedToast(boolean needToast) {
        this.needToast = needToast;
    }
}
