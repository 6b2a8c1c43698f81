/*
 * Builds and reads URL query strings for ad network requests. addParam and addParams append
 * URL-encoded name/value pairs to a URL. When a value carries further pairs after a separator,
 * addParam sends the rest through parseParams and back into addParams, so the two methods call
 * each other until no value splits. appendGreneralInfomation fills a caller's map with device,
 * app, network and identifier values taken from Build, CommonParamUtils, PrivacyHelper and
 * FPSetting. getUriQueryMap turns a query string back into a map, and getNeedEncrParams copies out
 * the entries named by a key array.
 */
package com.vivo.mobilead.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.mobad.BuildConfig;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.CommonParamUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.PrivacyHelper;
import com.vivo.mobilead.util.VADLog;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

public class UrlHelpers {
	private static final String PARAM_PATTERN = StringDecoder.decode(new byte[]{}, 53);
	
	/**
	 * Returned as the same array instance by getNeedCiperKeys, so a change to one of its elements
	 * is seen by every caller.
	 */
	private static String[] needCiperKeys = {};
	
	/**
	 * Splits a non-blank value on a decoded separator. With two or more pieces, the first piece
	 * becomes the value for name, and the text after it is parsed into extra pairs that are
	 * appended through addParams. Otherwise the whole value, including null or blank, is added as
	 * a single pair.
	 */
	public static String addParam(String url, String name, String value){
	    if (TextUtils.isEmpty(name)) {
            // 如果参数名为空，直接返回
            return url;
        }
	    String[] params = null;
	    if(null != value && value.trim().length() > 0){
	        params = value.split(StringDecoder.decode(new byte[]{}, 18));
	    }
	    if(null != params && params.length > 1){
	        url = addParamImpl(url, name, params[0]);
	        // Skips the first piece plus one more character. For a first piece of 3 characters,
	        // the remainder starts at index 4.
	        String newValue = value.substring(params[0].length() + 1);
	        Map<String ,String> paraMap = parseParams(newValue);
	        url = addParams(url, paraMap);
	    }else{
	        return addParamImpl(url, name, value);
	    }
	    return url;
	}
	
	/**
	 * Encodes name and value with URLEncoder under a decoded charset name, and keeps the raw text
	 * if encoding throws. A null value is not encoded, so string concatenation appends the text
	 * "null". The pair is added after a decoded prefix, without checking what the URL already
	 * holds; addParams may rewrite that prefix afterwards.
	 */
	private static String addParamImpl(String url, String name, String value) {
        if (name == null) {
            return url;
        }
        try {
            name = URLEncoder.encode(name, StringDecoder.decode(new byte[]{}, 208));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (value != null) {
            try {
                value = URLEncoder.encode(value, StringDecoder.decode(new byte[]{}, 235));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        url += StringDecoder2.decode(new byte[]{}, 147) + name + StringDecoder.decode(new byte[]{}, 18) + value;
        return url;
    }
	
	/**
	 * Returns url unchanged when url or params is null, and skips entries with a null key. Pairs
	 * are appended in the map's entrySet order, and each value may expand into several pairs
	 * through addParam. Afterwards the URL is kept as is if it contains a decoded marker;
	 * otherwise its first match of a decoded pattern is replaced.
	 */
	public static String addParams(String url, Map<String, String> params) {
        if (url == null || params == null) {
            return url;
        }

        for (Entry<String, String> entry : params.entrySet()) {
            String name = entry.getKey();
            String value = entry.getValue();
            if (name != null) {
                url = addParam(url, name, value);
            }
        }
        if(url.contains(StringDecoder2.decode(new byte[]{}, 115))){
            return url;
        }
        // replaceFirst reads its first argument as a regular expression and treats '$' and '\'
        // specially in the replacement.
        url = url.replaceFirst(StringDecoder2.decode(new byte[]{}, 248), StringDecoder2.decode(new byte[]{}, 242));
        return url;
    }
	
	/**
	 * Writes entries into the given map in place and returns nothing. If any call throws, filling
	 * stops at that point: the entries already put stay in the map and the stack trace is printed.
	 * Most values go through encode, but several are stored raw.
	 */
	public static void appendGreneralInfomation(Map<String, String> parameterMap){
        if (null == parameterMap) {
            return;
        }
	    try{
	        parameterMap.put(StringDecoder.decode(new byte[]{}, 118), encode(Build.VERSION.RELEASE));// 安卓系统版本
	        parameterMap.put(StringDecoder2.decode(new byte[]{}, 217), encode(String.valueOf(Build.VERSION.SDK_INT)));// 安卓系统版本号
	        parameterMap.put(StringDecoder.decode(new byte[]{}, 201), encode(String.valueOf(Build.MANUFACTURER)));// 手机厂商
	        parameterMap.put(StringDecoder.decode(new byte[]{}, 180), encode(String.valueOf(System.currentTimeMillis())));// 当前时间戳
	        parameterMap.put(StringDecoder.decode(new byte[]{}, 116), SystemUtils.getProductName());// 产品名称

	        // When no Context is available, the whole app-specific block and the permission check
	        // below are skipped, and only the Context-free entries are added.
	        Context app = VivoAdHelper.from().getContext();

            if (null != app) {
                parameterMap.put(StringDecoder.decode(new byte[]{}, 52),
                        encode(String.valueOf(CommonParamUtils.getInstance(app).getAppVersion()))); // 版本号
                parameterMap.put(StringDecoder2.decode(new byte[]{}, 117),
                        encode(String.valueOf(CommonParamUtils.getInstance(app).getAppVersionName()))); // 版本名
                parameterMap.put(StringDecoder.decode(new byte[]{}, 56), encode(CommonParamUtils.getInstance(app).getAppPackageName())); //应用的包名
                parameterMap.put(StringDecoder2.decode(new byte[]{}, 66), String.valueOf(CommonParamUtils.getInstance(app).getAppstoreVersion())); //应用商店版本
                parameterMap.put(StringDecoder.decode(new byte[]{}, 9), String.valueOf(CommonParamUtils.getInstance(app).getGameCenterVersion())); //游戏中心版本号
                String cnn = encode(String.valueOf(PrivacyHelper.from().getVivoConnectType()));//当前联网方式
                parameterMap.put(StringDecoder2.decode(new byte[]{}, 198), cnn);
                parameterMap.put(StringDecoder2.decode(new byte[]{}, 243), encode(CommonParamUtils.getInstance(app).getScreensize()));//屏幕分辨率
                String carr = PrivacyHelper.from().getVivoCarrier();
                parameterMap.put(StringDecoder.decode(new byte[]{}, 241), carr);//运营商
                String language = CommonParamUtils.getInstance(app).getLanguage();//语言
                if (!TextUtils.isEmpty(language)) {
                    parameterMap.put(StringDecoder2.decode(new byte[]{}, 165),
                            encode(language));
                }
                String vivoMac = PrivacyHelper.from().getVivoMac();
                if (!TextUtils.isEmpty(vivoMac)) {
                    parameterMap.put(StringDecoder.decode(new byte[]{}, 17), encode(vivoMac));
                }
                parameterMap.put(StringDecoder2.decode(new byte[]{}, 19), CommonParamUtils.getInstance(app).getBatteryLevel());//电池电量
                parameterMap.put(StringDecoder2.decode(new byte[]{}, 54), String.valueOf(CommonParamUtils.getInstance(app).getElapsedTime()));
                parameterMap.put(StringDecoder.decode(new byte[]{}, 121), String.valueOf(CommonParamUtils.getInstance(app).getScreenBrightness()));
                parameterMap.put(StringDecoder.decode(new byte[]{}, 133), CommonParamUtils.getInstance(app).getSysVersion());
            }

            parameterMap.put(StringDecoder2.decode(new byte[]{}, 198), String.valueOf(6110));
            parameterMap.put(StringDecoder2.decode(new byte[]{}, 95), StringDecoder2.decode(new byte[]{}, 205));
            parameterMap.put(StringDecoder2.decode(new byte[]{}, 196), String.valueOf(3));
            parameterMap.put(StringDecoder2.decode(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 63));
            parameterMap.put(StringDecoder2.decode(new byte[]{}, 2), encode(String.valueOf(VivoAdHelper.from().getAppId())));
            // grant is put into the map only when the identifier is empty or equals a decoded
            // value and a Context exists. The permission check result becomes 1 for
            // PERMISSION_GRANTED and 0 otherwise.
            int grant = 0;//是否已授予权限
            String imei = "";
            if (null != app) {
                imei = PrivacyHelper.from().getVivoImei();//imei
            }
            if (TextUtils.isEmpty(imei) || StringDecoder.decode(new byte[]{}, 162).equals(imei)) {        // IMEI为空或为特定值时
                // Falls back to the identifier that FPSetting generates, so this entry is still
                // filled when the platform gives none.
                imei = FPSetting.getInstance().getGenerateIMEI();                                                // 使用生成的IMEI码
                if (null != app) {
                    // checkSelfPermission exists only from API 23 (M). Older releases check
                    // against this process's pid and uid instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        grant = app.checkSelfPermission(StringDecoder2.decode(new byte[]{}, 176));
                    } else {
                        grant = app.checkPermission(StringDecoder2.decode(new byte[]{}, 249),
                                android.os.Process.myPid(), android.os.Process.myUid());
                    }
                    grant = grant == PackageManager.PERMISSION_GRANTED ? 1 : 0;
                    parameterMap.put(StringDecoder2.decode(new byte[]{}, 82), String.valueOf(grant));
                }
            }
            parameterMap.put(StringDecoder2.decode(new byte[]{},195), encode(imei));
            parameterMap.put(StringDecoder.decode(new byte[]{}, 122), encode(PrivacyHelper.from().getVivoAndroidId()));//android id
            if (!TextUtils.isEmpty(String.valueOf(DeviceInfo.getPPI()))) {
                parameterMap.put(StringDecoder.decode(new byte[]{}, 68), String.valueOf(DeviceInfo.getPPI()));//设备像素密度
            }
            String mncmcc = PrivacyHelper.from().getVivoMncmcc();
            if (!TextUtils.isEmpty(mncmcc)) {
                parameterMap.put(StringDecoder.decode(new byte[]{}, 138), mncmcc);//mncmcc
            }
            // The coordinate time is added only when a location string exists and a Context is
            // available.
            String location = PrivacyHelper.from().getVivoLocation();//位置信息
            if (!TextUtils.isEmpty(location)) {
                parameterMap.put(StringDecoder2.decode(new byte[]{}, 236), encode(location));
                if (null != app) {
                    parameterMap.put(StringDecoder.decode(new byte[]{}, 130),
                            String.valueOf(CommonParamUtils.getInstance(app).getCoordTime()));
                }
            }
            // These identifier values are stored without URL-encoding.
            parameterMap.put(StringDecoder2.decode(new byte[]{}, 20), PrivacyHelper.from().getVivoOaid());
            parameterMap.put(StringDecoder.decode(new byte[]{}, 24), PrivacyHelper.from().getVivoVaid());
            parameterMap.put(StringDecoder2.decode(new byte[]{}, 40), String.valueOf(PrivacyHelper.from().getVivoOaidStatus()));
            parameterMap.put(StringDecoder2.decode(new byte[]{}, 9), String.valueOf(PrivacyHelper.from().getPersonalRecommend()));
        } catch (Exception e) {
	        e.printStackTrace();
        }
    }
	
	/**
	 * URL-encodes with a decoded charset name. On any exception it returns the input unchanged;
	 * URLEncoder throws on null, so encode(null) returns null.
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, StringDecoder.decode(new byte[]{}, 64));
		} catch (Exception e) {
			return value;
		}
	}
	
	/**
	 * Splits on a decoded separator and takes the second piece when there is one, otherwise the
	 * whole string. Input with no separator is therefore read as a bare query, and pieces after
	 * the second are ignored. Each piece is split again into key and value. Values are not
	 * URL-decoded, and a repeated key keeps its last value.
	 */
	public static HashMap<String, String> getUriQueryMap(String uri) {
	    HashMap<String, String> map = new HashMap<String, String>();
        if(!TextUtils.isEmpty(uri)){
            String[] splits = uri.split(StringDecoder2.decode(new byte[]{}, 51));
            String queryStr = splits.length > 1 ? splits[1] : splits[0];
            // String.split drops trailing empty strings, so a trailing separator adds no empty
            // entry.
            String[] ss = queryStr.split(StringDecoder.decode(new byte[]{}, 191));
            
            for (String s : ss) {
                String[] keyValue = s.split(StringDecoder.decode(new byte[]{}, 83));
                // 参数可能为 dy=0& 这种类型的， 所以需要处理
                if (keyValue.length > 1) {
                    map.put(keyValue[0], keyValue[1]);
                } else {
                    // A piece with no value part, or an empty piece, maps its key to "". For
                    // example, a piece holding only a key yields one element and gets "".
                    map.put(keyValue[0], "");
                }
            }
        }
        return map;
    }
	
	public static String[] getNeedCiperKeys(){
	    return needCiperKeys;
	}
	
	/**
	 * Returns a new map holding only the listed keys that params contains, including keys whose
	 * value is null. A null or empty params or keys gives an empty map, and listed keys that are
	 * absent are skipped. Debug builds also log the result.
	 */
	public static Map<String, String> getNeedEncrParams(Map<String, String> params, String[] keys){
        Map<String, String> newMap = new HashMap<String, String>();
        if(null != params && !params.isEmpty() && null != keys && keys.length > 0){
            for(String key : keys){
                if(params.containsKey(key)){
                    newMap.put(key, params.get(key));
                }
            }
        }
        if (BuildConfig.DEBUG) {
            VADLog.w(StringDecoder2.decode(new byte[]{}, 148),
                    StringDecoder2.decode(new byte[]{}, 203) + map2LogString(newMap) );
        }
        return newMap;
	}
	
	/**
	 * Joins each key and value with one decoded separator, and puts a second separator between
	 * entries but not after the last one. With 3 entries, count 0 and 1 are below size - 1 = 2, so
	 * two separators are written. A null map gives "".
	 */
	private static String map2LogString(Map<String, String> params){
        if (null != params) {
            StringBuilder builder = new StringBuilder();
            Set<Entry<String, String>> entrys = params.entrySet();
            int count = 0;
            int size = params.size();
            for (Entry<String, String> entry : entrys) {
                builder.append(entry.getKey());
                builder.append(StringDecoder.decode(new byte[]{}, 176));
                builder.append(entry.getValue());
                if(count < size -1){
                    builder.append(StringDecoder2.decode(new byte[]{}, 174));
                }
                count++;
            }
            return builder.toString();
        }
        return "";
	}
	
    /**
     * Compiles a decoded pattern on each call and takes groups 1 and 2 of every find() match as
     * key and value, so a later match overwrites an earlier one with the same key. The pattern
     * must have at least two groups or group(2) throws. Null or blank content returns an empty
     * map.
     */
    private static Map<String, String> parseParams(String content) {
        Map<String, String> paraMap = new HashMap<String, String>();
        if (null != content && content.trim().length() > 0) {
            Pattern compile = Pattern.compile(StringDecoder2.decode(new byte[]{}, 212));
            Matcher matcher = compile.matcher(content);
            while (matcher.find()) {
                String group1 = matcher.group(1);
                String group2 = matcher.group(2);
                paraMap.put(group1, group2);
            }
        }
        return paraMap;
    }
}
