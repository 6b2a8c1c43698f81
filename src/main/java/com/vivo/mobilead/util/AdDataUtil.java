/*
 * Pulls display fields for native and template ads out of an `ADItemData`, each method checking
 * for null. Text fields prefer the video object over the image material. Image fields take the
 * first file URL. Material mode and render style are sorted into small integer codes. Missing data
 * gives "" for strings, -1 for the material mode, and false for the checks, except
 * `nativeExpressInvalide`, which reports missing data as invalid. Icon and button text are handed
 * to `AdItemDataUtil`.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.Video;

import app.security.crypto.text.codec.StringDecoder2;

public class AdDataUtil {
    /**
     * 获取原生广告标题
     */
    public static String getNativeTitle(ADItemData data) {
        String nativeTitle = "";
        if (data == null) {
            return nativeTitle;
        }
        // A video object wins even when the material also has a title. The material is read only
        // when there is no video.
        if (data.getVideo() != null) {
            nativeTitle = data.getVideo().getTitle();
        } else if (data.getAdMaterial() != null) {
            nativeTitle = data.getAdMaterial().getTitle();
        }
        return nativeTitle;
    }


    /**
     * 获取原生广告副标题
     */
    public static String getNativeSubTitle(ADItemData data) {
        String nativeSubTitle = "";
        if (data == null) {
            return nativeSubTitle;
        }
        if (data.getVideo() != null) {
            nativeSubTitle = data.getVideo().getDesc();
        } else if (data.getAdMaterial() != null) {
            nativeSubTitle = data.getAdMaterial().getSummary();
        }

        return nativeSubTitle;
    }

    /**
     * 获取原生广告图片素材实际地址
     */
    public static String getNativeMaterial(ADItemData data) {
        String nativeMaterialUrl = "";
        if (data == null) {
            return nativeMaterialUrl;
        }

        // Only the first URL is used. A null or empty URL list leaves "".
        if (data.getAdMaterial() != null) {
            if (data.getAdMaterial() != null
                    && data.getAdMaterial().getFileUrls() != null
                    && !data.getAdMaterial().getFileUrls().isEmpty()) {
                nativeMaterialUrl = data.getAdMaterial().getFileUrls().get(0);
            }
        }

        return nativeMaterialUrl;
    }

    /**
     * 获取原生广告素材类型
     */
    public static int getNativeMaterialMode(ADItemData data) {
        // -1 means the mode could not be decided. This also happens for one or two images whose
        // dimensions are empty or lack the decoded marker.
        int nativeMaterialMode = -1;
        if (data == null) {
            return nativeMaterialMode;
        }

        Video sharedVideo = data.getVideo();
        // Video counts only when its URL is non-empty. A video object with an empty URL falls
        // through to the image checks.
        if (sharedVideo != null && !TextUtils.isEmpty(sharedVideo.getVideoUrl())) {
            //视频
            nativeMaterialMode = 4;
        } else if (data.getAdMaterial() != null) {
            if (data.getAdMaterial().getFileUrls() != null
                    && data.getAdMaterial().getFileUrls().size() > 0) {
                // Three or more URLs count as three-image mode (1) before dimensions are checked.
                if (data.getAdMaterial().getFileUrls().size() > 2) {
                    //三图
                    nativeMaterialMode = 1;
                } else if (!TextUtils.isEmpty(data.getAdMaterial().getDimensions())
                        && data.getAdMaterial().getDimensions().contains(StringDecoder2.decode(new byte[]{}, 71))) {
                    // The dimensions string is split by a decoded string and the first piece is
                    // read as the width. For example, 2 URLs with a width of 320 give 2 (large),
                    // and a width of 200 gives 3 (small). The boundary is strictly above 240, so
                    // 240 itself is small.
                    String[] size = data.getAdMaterial().getDimensions().split(StringDecoder2.decode(new byte[]{}, 110));
                    int width = NumberUtils.intValue(size[0]);
                    if (width > 240) {
                        //大图
                        nativeMaterialMode = 2;
                    } else {
                        //小图
                        nativeMaterialMode = 3;
                    }
                }
            }
        }

        return nativeMaterialMode;
    }

    /**
     * 获取原生广告素材预览图，视频为贴片图，图片为素材图
     */
    public static String getNativePreviewImg(ADItemData data) {
        String nativePreviewImgUrl = "";
        if (data == null) {
            return nativePreviewImgUrl;
        }

        Video sharedVideo = data.getVideo();
        // Unlike the title getters, this requires a non-empty video URL before it uses the video's
        // preview image.
        if (sharedVideo != null && !TextUtils.isEmpty(sharedVideo.getVideoUrl())) {
            //视频
            nativePreviewImgUrl = sharedVideo.getPreviewImgUrl();
        } else if (data.getAdMaterial() != null) {
            if (data.getAdMaterial() != null
                    && data.getAdMaterial().getFileUrls() != null
                    && !data.getAdMaterial().getFileUrls().isEmpty()) {
                nativePreviewImgUrl = data.getAdMaterial().getFileUrls().get(0);
            }
        }


        return nativePreviewImgUrl;
    }


    /**
     * 原生广告标题超过10个字符，进行截断处理
     */
    public static String getNativeExpressTitle(ADItemData data) {
        String title = "";
        if (data == null) {
            return title;
        }

        if (data.getVideo() != null) {
            title = data.getVideo().getTitle();
        } else if (data.getAdMaterial() != null) {
            title = data.getAdMaterial().getTitle();
        }

        // Titles of 10 characters or fewer are kept as they are. A 12-character title becomes its
        // first 10 characters followed by a decoded suffix.
        if (!TextUtils.isEmpty(title) && title.length() > 10) {
            title = title.substring(0, 10) + StringDecoder2.decode(new byte[]{}, 146);
        }

        return title;
    }


    /**
     * 获取广告的iconUrl
     */
    public static String getIconUrl(ADItemData data) {
        return AdItemDataUtil.getIconUrl(data);
    }


    /**
     * 获取广告数据能否响应Deeplink
     */
    public static boolean deeplinkEnable(ADItemData data) {
        // Any non-zero status counts as enabled. A missing deeplink object counts as disabled.
        return data != null
                && data.getNormalDeeplink() != null
                && data.getNormalDeeplink().getStatus() != 0;
    }


    /**
     * 判断模板广告数据是否无效
     *
     * @return boolean true：无效   false:有效
     */
    public static boolean nativeExpressInvalide(ADItemData data) {
        // Valid render styles are 1 to 7 inclusive, so 0 or 8 is reported as invalid.
        return data == null
                || data.getRenderStyle() < 1
                || data.getRenderStyle() > 7;
    }


    /**
     * 判断是否需要展示视频控制View，渲染样式2、3、4除外
     *
     * @return false：不支持展示 true：支持展示
     */
    public static boolean isNeedShowVideoControlView(ADItemData data) {
        if (data == null) {
            return false;
        }

        int renderStyle = data.getRenderStyle();
        // Only styles 2, 3 and 4 hide the controls. Any other value, including ones outside 1 to
        // 7, shows them.
        return !(renderStyle == 2
                || renderStyle == 3
                || renderStyle == 4);
    }

    /**
     * 获取应用包名
     */
    public static String getAppPackage(ADItemData adItemData) {
        if (adItemData != null && adItemData.getNormalAppInfo() != null) {

            NormalAppInfo appInfo = adItemData.getNormalAppInfo();
            //预约广告使用预约包名
            if (adItemData.isAppointmentAd()) {
                return appInfo.getAppointmentPackage();
            }
            return appInfo.getAppPackage();
        }
        // Also returned when the ad has no app info.
        return "";
    }

    public static String getButtonText(Context context, ADItemData adItemData) {
      return   AdItemDataUtil.getBtnText(context, adItemData);
    }

}
