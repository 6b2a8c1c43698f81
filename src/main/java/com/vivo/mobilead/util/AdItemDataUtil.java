/*
 * Turns an ADItemData into what an ad button and card need: status and type codes, button text, a
 * deploy configuration entry and its text, a background drawable, icon name and URL, plus bidding
 * source and trigger-action data. Most methods first branch on the ad kind (web, rpk, appointment,
 * app) or on the numeric getAdStyle(), then on whether the relevant package is installed via
 * CommonHelper.isAppInstalled, and last on deeplink status or AdConfig overrides.
 * getDeployClickBtnInfo and getDeployText work as a pair: the first picks the DeployBtnInfo for
 * the ad kind, and the second picks one of its texts. The class holds no state.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.DeployClickBtnInfo;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.Video;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.download.DownloadUtil;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.parser.ParserField;

import java.util.HashMap;
import java.util.Map;

import app.security.crypto.text.decoder.StringDecoder;
import app.security.crypto.text.decoder.StringDecoder2;

public class AdItemDataUtil {

    /**
     * Returns SystemUtils.isVivoPhone() when there is no config. With a config, isTransDld() set
     * forces false even on such a device. The result decides whether AdConfig.getInstallText() may
     * replace the not-installed label in getBtnText, getDeployText and getInstallText.
     */
    public static boolean isVivo(AdConfig adConfig) {
        return adConfig == null ? SystemUtils.isVivoPhone() : !adConfig.isTransDld() && SystemUtils.isVivoPhone();
    }

    public static int getBtnAnim(ADItemData adItemData) {
        // Returns -1 when the item, its config or its button style is missing, so -1 marks that no
        // button style is available.
        return (adItemData == null || adItemData.getAdConfig() == null || adItemData.getAdConfig().getButtonStyle() == null) ? -1 : adItemData.getAdConfig().getButtonStyle().getBtnAnim();
    }

    public static String getBtnColor(ADItemData adItemData) {
        // Returns null under the same missing-data conditions as getBtnAnim. A non-empty result
        // makes getDeployBtnBackground skip its style-based drawables.
        return (adItemData == null || adItemData.getAdConfig() == null || adItemData.getAdConfig().getButtonStyle() == null) ? null : adItemData.getAdConfig().getButtonStyle().getBtnColor();
    }

    /**
     * 根据广告类型和应用安装状态返回按钮状态码
     *
     * @return -1 表示无法判断
     */
    public static int getBtnTextStatus(Context context, ADItemData adItemData) {
        // The codes are 3 for web or rpk ads and for an installed app whose deeplink status is 1,
        // 1 for an app that is not installed, 2 for an installed app or installed appointment
        // package without a status-1 deeplink, and 4 for an appointment whose package is missing.
        // For example, an installed app with deeplink status 0 reaches the final else and returns
        // 2.
        if (context == null || adItemData == null) {
            return -1;
        }

        // Web and rpk ads need no package check, so they return before the app info is read.
        if (adItemData.isWebAd() || adItemData.isRpkAd()) {
            return 3;
        }

        NormalAppInfo appAdInfo = adItemData.getNormalAppInfo();
        if (appAdInfo == null) {
            return -1;
        }

        // Appointment ads check getAppointmentPackage instead of getAppPackage, so this test must
        // run before the normal install check.
        if (adItemData.isAppointmentAd()) {
            if (CommonHelper.isAppInstalled(context, appAdInfo.getAppointmentPackage())) {
                return 2;
            } else {
                return 4;
            }
        }

        String appPkgName = appAdInfo.getAppPackage();
        if (!CommonHelper.isAppInstalled(context, appPkgName)) {
            return 1;
        }

        Deeplink deeplink = adItemData.getNormalDeeplink();
        if (deeplink == null) {
            return 2;
        }
        // Only a status of exactly 1 counts as openable; any other status falls back to 2, the
        // same as a missing deeplink.
        if (1 == deeplink.getStatus()) {
            return 3;
        } else {
            return 2;
        }
    }

    /**
     * 根据广告类型和应用安装状态返回按钮类型码
     *
     * @return -1 表示无法判断
     */
    public static int getBtnCode(Context context, ADItemData adItemData) {
        // Follows the same branches as getBtnTextStatus with different numbers: 1 for web or rpk
        // ads or an installed app with deeplink status 1, 2 for an installed app without one, 3
        // for not installed, and 4 for a missing appointment package. It adds 8 for an app that is
        // not installed but whose package is already downloaded, on a device where
        // SystemUtils.isVivoPhone() is false.
        if (context == null || adItemData == null) {
            return -1;
        }

        if (adItemData.isWebAd() || adItemData.isRpkAd()) {
            return 1;
        }

        NormalAppInfo appAdInfo = adItemData.getNormalAppInfo();
        if (appAdInfo == null) {
            return -1;
        }

        if (adItemData.isAppointmentAd()) {
            if (CommonHelper.isAppInstalled(context, appAdInfo.getAppointmentPackage())) {
                return 2;
            } else {
                return 4;
            }
        }

        String appPkgName = appAdInfo.getAppPackage();
        if (!CommonHelper.isAppInstalled(context, appPkgName)) {
            // The downloaded check runs only on those other devices. It needs is2Google() false, a
            // non-empty getDownloadUrl(), and DownloadUtil.isDownload to match the package and
            // size, using VivoAdHelper's context rather than the one passed in.
            if (!SystemUtils.isVivoPhone()) {
                String apkPkgName = appAdInfo.getDownloadUrl();
                String pkg = appAdInfo.getAppPackage();
                if (!appAdInfo.is2Google() && !TextUtils.isEmpty(apkPkgName) && DownloadUtil.isDownload(VivoAdHelper.from().getContext(),pkg,appAdInfo.getSize())) {
                    return 8;
                }
            }
            // If any condition above fails, the plain not-installed code 3 is returned.
            return 3;
        }

        Deeplink deeplink = adItemData.getNormalDeeplink();
        if (deeplink == null) {
            return 2;
        }
        if (1 == deeplink.getStatus()) {
            return 1;
        } else {
            return 2;
        }

    }


    /**
     * 根据广告类型和应用安装状态返回按钮文案
     */
    public static String getBtnText(Context context, ADItemData adItemData) {
        // Picks a label by the same branches as getBtnCode. WeChat program ads join the web and
        // rpk case, and missing app info gives a fixed label instead of a failure code.
        if (context == null || adItemData == null) {
            return "";
        }
        if (adItemData.isWebAd() || adItemData.isRpkAd() || adItemData.isWeChatProgram()) {
            return StringDecoder.decode(new byte[]{}, 197);
        }
        NormalAppInfo appAdInfo = adItemData.getNormalAppInfo();
        if (appAdInfo == null) {
            return StringDecoder.decode(new byte[]{}, 163);
        }
        String text;
        if (adItemData.isAppointmentAd()) {
            if (CommonHelper.isAppInstalled(context, appAdInfo.getAppointmentPackage())) {
                text = StringDecoder2.decodeString(new byte[]{}, 224);
            } else {
                text = StringDecoder2.decodeString(new byte[]{}, 195);
            }
        } else if (CommonHelper.isAppInstalled(context, appAdInfo.getAppPackage())) {
            Deeplink deeplink = adItemData.getNormalDeeplink();
            // A deeplink counts only with status 1; otherwise the general installed-app label is
            // used.
            if (deeplink != null && 1 == deeplink.getStatus()) {
                text = StringDecoder2.decodeString(new byte[]{}, 119);
            } else {
                text = StringDecoder.decode(new byte[]{}, 6);
            }
        } else {
            // This is the default not-installed label, and the branches below may replace it.
            text = StringDecoder2.decodeString(new byte[]{}, 58);
            AdConfig adConfig = adItemData.getAdConfig();
            // Where isVivo holds, a non-empty config install text replaces the default. On other
            // devices a finished download switches to a separate label under the same download
            // conditions as code 8 in getBtnCode. Here the gate is isVivo rather than isVivoPhone,
            // so a config with isTransDld set also reaches the download check.
            if (isVivo(adConfig)) {
                if (adConfig != null) {
                    String installText = adConfig.getInstallText();
                    if (!TextUtils.isEmpty(installText)) {
                        text = installText;
                    }
                }
            } else {
                String apkPkgName = appAdInfo.getDownloadUrl();
                String pkg = appAdInfo.getAppPackage();
                if (!appAdInfo.is2Google() && !TextUtils.isEmpty(apkPkgName) && DownloadUtil.isDownload(VivoAdHelper.from().getContext(),pkg,appAdInfo.getSize())) {
                    text = StringDecoder2.decodeString(new byte[]{}, 31);
                }
            }
        }
        return text;
    }

    /**
     * 从deployMap中取出当前广告对应的按钮配置
     *
     * @param adItemData
     * @param deployMap  擦亮Config
     */
    public static DeployClickBtnInfo.DeployBtnInfo getDeployClickBtnInfo(ADItemData adItemData, HashMap<Integer, DeployClickBtnInfo.DeployBtnInfo> deployMap) {
        if (adItemData == null || deployMap == null) {
            return null;
        }

        // Keys are 2 for web, 4 for appointment, 3 for rpk, and 1 for app ads and for any item
        // that matches none of the checks. The order decides overlapping flags: an item that is
        // both web and appointment gets key 2. Returns null when the map has no entry for the key.
        int btnCode = 1;
        // 外链广告
        if (adItemData.isWebAd()) {
            btnCode = 2;
        } else if (adItemData.isAppointmentAd()) {
            // 预约广告
            btnCode = 4;
        } else if (adItemData.isRpkAd()) {
            // Rpk广告
            btnCode = 3;
        } else if (adItemData.isAppAd()) {
            // 普通应用
            btnCode = 1;
        }
        return deployMap.get(btnCode);
    }

    /**
     * 根据安装状态返回按钮配置中对应的文案
     *
     * @param context
     * @param adItemData
     * @param btnInfo    擦亮Config中对应的按钮配置
     */
    public static String getDeployText(Context context, ADItemData adItemData, DeployClickBtnInfo.DeployBtnInfo btnInfo) {
        // Web, appointment and rpk ads use the plain getText(). App ads choose between the
        // installed and uninstalled texts. Any other kind keeps the getText() value from the first
        // assignment.
        if (context == null || adItemData == null || btnInfo == null) {
            return "";
        }

        String deployText = btnInfo.getText();
        if (adItemData.isWebAd() || adItemData.isAppointmentAd() || adItemData.isRpkAd()) {
            deployText = btnInfo.getText();
        } else if (adItemData.isAppAd()) {
            AppAdInfo appAdInfo = adItemData.getNormalAppInfo();
            boolean isInstalled = false;
            // Missing app info is treated as not installed.
            if (appAdInfo != null) {
                isInstalled = CommonHelper.isAppInstalled(context, appAdInfo.getAppPackage());
            }
            if (isInstalled || adItemData.isAppointmentAd()) {
                if (isInstalled) {
                    deployText = btnInfo.getInstalledText();
                } else {
                    deployText = btnInfo.getUninstalledText();
                }
            } else {
                AdConfig adConfig = adItemData.getAdConfig();
                // Where isVivo holds, a non-empty config install text wins and an empty one falls
                // back to the uninstalled text. Every other device also uses the uninstalled text.
                if (isVivo(adConfig) && adConfig != null) {
                    deployText = adConfig.getInstallText();
                    if (TextUtils.isEmpty(deployText)) {
                        deployText = btnInfo.getUninstalledText();
                    }
                } else {
                    deployText = btnInfo.getUninstalledText();
                }
            }
        }
        return deployText;
    }


    /**
     * 获取背景
     *
     * @param context
     * @param unCode
     * @param deployMap
     * @param defaultId
     * @return
     */
    public static Drawable getDeployBtnBackground(Context context, ADItemData unCode,String deployMap, int defaultId) {
        // A configured button color wins and builds a single-color drawable through DynamicUtil.
        // Otherwise deployMap is compared with two fixed values to choose between two pairs of
        // state colors for a state-list drawable. defaultId is passed through in every case.
        Drawable drawable = null;
        if (!TextUtils.isEmpty(getBtnColor(unCode))) {
            drawable = DynamicUtil.createDrawableByColor(context, defaultId, getBtnColor(unCode));
        } else {
            if (StringDecoder2.decodeString(new byte[]{}, 90).equals(deployMap) ||
                    StringDecoder.decode(new byte[]{}, 81).equals(deployMap)) {
                drawable = DynamicUtil.createStateListDrawable(context, defaultId,
                        StringDecoder2.decodeString(new byte[]{}, 185),
                        StringDecoder2.decodeString(new byte[]{}, 194));
            } else {
                drawable = DynamicUtil.createStateListDrawable(context, defaultId,
                        StringDecoder.decode(new byte[]{}, 127),
                        StringDecoder2.decodeString(new byte[]{}, 100));
            }
        }
        return drawable;
    }


    public static boolean isSmartH5(ADItemData adItemData) {
        // True only for ad style 12 with a non-empty link URL; a null item gives false.
        return ((adItemData != null) && (adItemData.getAdStyle() == 12) && !TextUtils.isEmpty(adItemData.getLinkUrl()));
    }

    public static String getInstallText(Context context, ADItemData adItemData) {
        // Requires a non-null adItemData. Unlike the other text helpers, it branches on the
        // numeric getAdStyle() rather than the ad-kind flags.
        boolean isInstalled = false;

        AppAdInfo appAdInfo = adItemData.getNormalAppInfo();
        if (appAdInfo != null) {
            isInstalled = CommonHelper.isAppInstalled(context, appAdInfo.getAppPackage());
        }

        String deployText;

        // Styles 2, 5 and 6 depend on install state, and style 9 has its own pair of labels.
        // Styles 1 and 8 each have one fixed label, and every other style gets a default label.
        if (adItemData.getAdStyle() == 2 || adItemData.getAdStyle() == 5
                || adItemData.getAdStyle() == 6) {
            if (isInstalled) {
                // Installed styles 5 and 6 share one label. Installed style 2 depends on whether
                // any deeplink exists, whatever its status, unlike getBtnText, which needs status
                // 1.
                if (adItemData.getAdStyle() == 5 || adItemData.getAdStyle() == 6) {
                    deployText = StringDecoder2.decodeString(new byte[]{},145);
                } else {
                    Deeplink deeplink = adItemData.getNormalDeeplink();
                    if (deeplink != null) {
                        deployText = StringDecoder.decode(new byte[]{}, 235);
                    } else {
                        deployText = StringDecoder2.decodeString(new byte[]{},20);
                    }
                }
            } else {
                // This is the default not-installed label; a non-empty config install text
                // replaces it only where isVivo holds.
                deployText = StringDecoder2.decodeString(new byte[]{}, 201);
                AdConfig adConfig = adItemData.getAdConfig();
                if (isVivo(adConfig) && adConfig != null) {
                    String installText = adConfig.getInstallText();
                    if (!TextUtils.isEmpty(installText)) {
                        deployText = installText;
                    }
                }
            }
        } else if (adItemData.getAdStyle() == 9) {
            if (isInstalled) {
                deployText = StringDecoder2.decodeString(new byte[]{},142);
            } else {
                deployText = StringDecoder2.decodeString(new byte[]{},217);
            }
        } else if (adItemData.getAdStyle() == 1) {
            deployText = StringDecoder.decode(new byte[]{}, 136);
        } else if (adItemData.getAdStyle() == 8) {
            deployText = StringDecoder2.decodeString(new byte[]{},222);
        } else {
            deployText = StringDecoder.decode(new byte[]{}, 61);
        }
        return deployText;
    }

    public static String getPkgName(ADItemData adItemData) {
        // Requires a non-null adItemData and returns "" when there is no normal app info.
        String pkg = "";
        AppAdInfo appAdInfo = adItemData.getNormalAppInfo();
        if (appAdInfo != null) {
            pkg = appAdInfo.getAppPackage();
        }
        return pkg;
    }

    public static String getIconName(ADItemData adItemData) {
        // Style 8 reads the rpk app info and style 1 the material title. Styles 2, 5 and 6,
        // appointment ads and every other style all read the normal app info, so only styles 8 and
        // 1 take a different source. The result stays "" when the source is missing.
        String name = "";
        if (adItemData.getAdStyle() == 2 || adItemData.getAdStyle() == 5
                || adItemData.getAdStyle() == 6 || adItemData.isAppointmentAd()
        ) {
            AppAdInfo appAdInfo = adItemData.getNormalAppInfo();
            if (appAdInfo != null) {
                name = appAdInfo.getName();
            }
        } else if (adItemData.getAdStyle() == 8) {
            AppAdInfo appAdInfo = adItemData.getRpkAppInfo();
            if (appAdInfo != null) {
                name = appAdInfo.getName();
            }
        } else if (adItemData.getAdStyle() == 1) {
            AdMaterial adMaterial = adItemData.getAdMaterial();
            if (adMaterial != null) {
                name = adMaterial.getTitle();
            }
        } else {
            AppAdInfo normalAppInfo = adItemData.getNormalAppInfo();
            if (normalAppInfo != null) {
                name = normalAppInfo.getName();
            }
        }
        return name;
    }

    public static String getIconUrl(ADItemData adItemData) {
        // Styles 2, 5, 6 and 12 and appointment ads use the normal app icon, and style 8 uses the
        // rpk icon. Each is taken only when non-empty, so otherwise the result stays "". All other
        // styles return getSourceAvatar() as it is.
        String iconUrl = "";
        if (adItemData == null) {
            return iconUrl;
        }

        if (adItemData.getAdStyle() == 2 || adItemData.getAdStyle() == 5
                || adItemData.getAdStyle() == 6 || adItemData.getAdStyle() == 12
                || adItemData.isAppointmentAd()) {
            AppAdInfo appAdInfo = adItemData.getNormalAppInfo();
            if (appAdInfo != null && !TextUtils.isEmpty(appAdInfo.getIconUrl())) {
                iconUrl = appAdInfo.getIconUrl();
            }
        } else if (adItemData.getAdStyle() == 8) {
            AppAdInfo appAdInfo = adItemData.getRpkAppInfo();
            if (appAdInfo != null) {
                if (!TextUtils.isEmpty(appAdInfo.getIconUrl())) {
                    iconUrl = appAdInfo.getIconUrl();
                }
            }
        } else {
            iconUrl = adItemData.getSourceAvatar();
        }

        return iconUrl;
    }

    public static int getBiddingResponseSourceType(ADItemData adItemData) {
        // Returns -1 for null. Integration bidding ads with bidding info report that info's source
        // type, and every other ad reports ParserField.MediaSource.VIVO.
        if (adItemData == null) {
            return -1;
        }
        int sourceType;
        if (adItemData.isIntegrationBiddingAd() && adItemData.getIntegrationBiddingInfo() != null) {
            sourceType = adItemData.getIntegrationBiddingInfo().getSourceType();
        } else {
            sourceType = ParserField.MediaSource.VIVO.intValue();
        }
        return sourceType;
    }

    public static boolean isOldOfRewardVideo(ADItemData adItemData) {
        // Requires a non-null item. Returns true when there is no video, or when any of the video
        // title, description, preview image URL or chosen icon URL is empty. The icon choice
        // resembles getIconUrl, but it also lists isH5Style and does not name styles 5 and 6.
        int adStyle = adItemData.getAdStyle();

        Video video = adItemData.getVideo();
        if (video == null) {
            return true;
        }
        String videoTitle = video.getTitle();

        String videoDesc = video.getDesc();

        String videoPreviewImgUrl = video.getPreviewImgUrl();

        AppAdInfo normalAppInfo = adItemData.getNormalAppInfo();
        AppAdInfo rpkAppInfo = adItemData.getRpkAppInfo();

        String mIconUrl = "";
        if (adStyle == 2 || adItemData.isAppointmentAd() || adItemData.isH5Style() || adStyle == 12) {
            if (normalAppInfo != null) {
                mIconUrl = normalAppInfo.getIconUrl();
            }
        } else if (adStyle == 8) {
            if (rpkAppInfo != null) {
                mIconUrl = rpkAppInfo.getIconUrl();
            }
        } else {
            mIconUrl = adItemData.getSourceAvatar();
        }

        if (TextUtils.isEmpty(videoTitle)
                || TextUtils.isEmpty(videoDesc)
                || TextUtils.isEmpty(mIconUrl)
                || TextUtils.isEmpty(videoPreviewImgUrl)) {
            return true;
        }
        return false;
    }


    public static String getTriggerActionType(ADItemData itemData, Constants.AdEventType eventType, Constants.TriggerAction triggerAction) {
        // Only click events look up a trigger action. Any other event type, a null item, config,
        // map or action, or a value that is not a String gives "".
        if (eventType != Constants.AdEventType.CLICK) {
            return "";
        }
        if (itemData == null) {
            return "";
        }
        AdConfig adConfig = itemData.getAdConfig();
        if (adConfig != null) {
            Map trigActionMap = adConfig.getTrigActionMap();

            if (trigActionMap != null && triggerAction != null) {
                // The map is keyed by the action type as a string, so type 3 looks up "3", and the
                // stored string is returned unchanged.
                Object o = trigActionMap.get("" + triggerAction.getType());
                if (o instanceof String) {
                    String triggerActionJson = (String) o;
                    return "" + triggerActionJson;
                }
            }
        }
        return "";
    }

}
