package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.Video;

import app.security.crypto.strings.decoder.StringDecoder;

public class NativeStreamInfoUtil {
    private NativeStreamInfoUtil() {

    }

    public static int getMaterialModeByGDT(NativeUnifiedADData data) {
        if (data != null) {
            switch (data.getAdPatternType()) {
                case 1:
                    if (data.getPictureWidth() < data.getPictureHeight()) {
                        return 6;
                    } else {
                        return 2;
                    }
                case 2:
                    if (data.getPictureWidth() < data.getPictureHeight()) {
                        return 5;
                    } else {
                        return 4;
                    }
                case 3:
                    return 1;
                case 4:
                    return 3;
                default:
                    return -1;
            }
        }
        return -1;
    }

    public static int getMaterialModeByKs(KsNativeAd data){
        if (data == null){
            return -1;
        }
        switch (data.getMaterialType()) {
            case 1:
                if (data.getVideoWidth() < data.getVideoHeight()) {
                    return 6;
                } else {
                    return 2;
                }
            case 2:
                KsImage image = data.getImageList().get(0);
                if (image.getWidth() < image.getHeight()){
                    return 6;
                }else {
                    return 2;
                }
            case 3:
                return 1;
        }
        return -1;
    }

    public static int getMaterialModeByTT(TTNativeAd data){
        if (data == null){
            return -1;
        }
        switch (data.getImageMode()){
            case 2:
                return 3;
            case 3:
                return 2;
            case 4:
                return 1;
            case 15:
                return 5;
            case 16:
                return 6;
        }
        return -1;
    }

    public static int getMaterialModeByVivo(ADItemData data){
        if (data==null){
            return -1;
        }
        Video video = data.getVideo();
        if (video!=null && !TextUtils.isEmpty(video.getVideoUrl())){
            if (video.getWidth()>=video.getHeight()){
                return 4;
            }
            return 5;
        }else {
            if (data.getAdMaterial()!=null && data.getAdMaterial().getFileUrls()!=null && data.getAdMaterial().getFileUrls().size()>0){
                int urlSize = data.getAdMaterial().getFileUrls().size();
                if (urlSize > 2){
                    return 1;
                }
                if (!TextUtils.isEmpty(data.getAdMaterial().getDimensions()) && data.getAdMaterial().getDimensions().contains(StringDecoder.decode(new byte[] {(byte) -31},203))){
                    String[] dimensions = data.getAdMaterial().getDimensions().split(StringDecoder.decode(new byte[] {(byte) -63, (byte) -21},157));
                    if (NumberUtils.intValue(dimensions[0])>240){
                        if (NumberUtils.intValue(dimensions[0])<NumberUtils.intValue(dimensions[1])){
                            return 6;
                        }
                        return 2;
                    }else {
                        return 3;
                    }
                }
            }
        }
        return -1;
    }
}
