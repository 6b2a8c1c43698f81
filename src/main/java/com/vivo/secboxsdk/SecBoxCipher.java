package com.vivo.secboxsdk;

import android.text.TextUtils;
import android.util.Base64;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;
import com.vivo.secboxsdk.util.HashUtils;
import com.vivo.secboxsdk.util.LogHelper;
import com.vivo.secboxsdk.util.PluginStep;
import com.vivo.secboxsdk.jni.SecBoxNative;
import com.vivo.secboxsdk.protocol.ByteUtils;
import com.vivo.secboxsdk.protocol.CryptoHeader;
import com.vivo.secboxsdk.protocol.CryptoPacket;
import com.vivo.secboxsdk.protocol.PacketParser;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SecBoxCipher {
    public static final int BASE64_FLAG = Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE;
    private static SecBoxCipher secBoxCipher;
    public static final String TAG = StringDecoder2.decodeString(new byte[]{}, 174);

    private byte[] aesDecryptImpl(byte[] bArr, byte[] bArr2) throws SecBoxCipherException {
        if (HashUtils.isEmpty(bArr) || HashUtils.isEmpty(bArr2)) {
            throw new SecBoxCipherException(StringDecoder2.decodeString(new byte[]{}, 90), -1);
        }
        byte[] bArr3 = new byte[2];
        if (bArr.length < 12) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 95), -20);
        }
        // the two-byte field at offset 10 must hold the value 500
        System.arraycopy(bArr, 10, bArr3, 0, bArr3.length);
        int i = ByteUtils.toInt(bArr3);
        if (i != 500) {
            StringBuilder sb = new StringBuilder(StringDecoder.decode(new byte[]{}, 127));
            sb.append(i);
            sb.append(StringDecoder2.decodeString(new byte[]{}, 241));
            throw new SecBoxCipherException(sb.toString(), -21);
        }
        PacketParser packetParser = new PacketParser(bArr);
        CryptoHeader header = packetParser.getHeader();
        if (header == null) {
            LogHelper.error(StringDecoder.decode(new byte[]{}, 0), StringDecoder2.decodeString(new byte[]{}, 84));
            throw new SecBoxCipherException(StringDecoder2.decodeString(new byte[]{}, 49), -20);
        }
        String keyToken = header.getKeyToken();
        if (TextUtils.isEmpty(keyToken)) {
            LogHelper.error(StringDecoder.decode(new byte[]{}, 20), StringDecoder2.decodeString(new byte[]{}, 127));
            throw new SecBoxCipherException(StringDecoder2.decodeString(new byte[]{}, 144), -20);
        }
        byte[] body = packetParser.getBody();
        if (body == null) {
            LogHelper.error(StringDecoder.decode(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 18));
            throw new SecBoxCipherException(StringDecoder2.decodeString(new byte[]{}, 36), -23);
        }
        CryptoPacket cryptoPacket = new CryptoPacket(keyToken, header.getKeyVersion(), header.getEncryptType(), body, packetParser.getNonce(), packetParser.getSalt());
        cryptoPacket.setIv(packetParser.getIv());
        cryptoPacket.setTag(packetParser.getTag());
        cryptoPacket.setExtra(packetParser.getExtra());
        return SecBoxNative.aesDecrypt(cryptoPacket.getData(), bArr2, cryptoPacket.getIv());
    }

    private byte[] aesEncryptImpl(byte[] bArr, byte[] bArr2) throws SecBoxCipherException {
        byte[] generateRandom = generateRandom(16);
        byte[] aesEncrypt = SecBoxNative.aesEncrypt(bArr, bArr2, generateRandom);
        byte[] rsaEncrypt = SecBoxNative.rsaEncrypt(bArr2);
        return new CryptoPacket(StringDecoder.decode(new byte[]{}, 44), 1, 19, aesEncrypt, generateRandom, rsaEncrypt).toBytes();
    }

    public static SecBoxCipher getInstance() {
        if (secBoxCipher == null) {
            synchronized (SecBoxCipher.class) {
                if (secBoxCipher == null) {
                    secBoxCipher = new SecBoxCipher();
                }
            }
        }
        return secBoxCipher;
    }

    public static String getSdkName() {
        return StringDecoder.decode(new byte[]{}, 202);
    }

    public static int getSdkVersion() {
        return 1;
    }

    private Map<String, String> json2SecurityMap(String str, byte[] bArr) throws SecBoxCipherException {
        if (TextUtils.isEmpty(str)) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 215), -19);
        }
        try {
            byte[] aesEncrypt = aesEncrypt(str.getBytes(StringDecoder.decode(new byte[]{}, 183)), bArr);
            if (aesEncrypt == null || aesEncrypt.length == 0) {
                return null;
            }
            HashMap hashMap = new HashMap();
            hashMap.put(StringDecoder.decode(new byte[]{}, 246), Base64.encodeToString(aesEncrypt, BASE64_FLAG));
            return hashMap;
        } catch (UnsupportedEncodingException e) {
            LogHelper.error(StringDecoder.decode(new byte[]{}, 192), new StringBuilder(StringDecoder.decode(new byte[]{}, 85)).append(e.getMessage()).toString());
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e2) {
            LogHelper.error(StringDecoder2.decodeString(new byte[]{}, 101), new StringBuilder(StringDecoder2.decodeString(new byte[]{}, 68)).append(e2.getMessage()).toString());
            throw e2;
        } catch (Throwable th) {
            LogHelper.error(StringDecoder2.decodeString(new byte[]{}, 67), new StringBuilder(StringDecoder.decode(new byte[]{}, 126)).append(th.getMessage()).toString());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    private String map2Json(Map<String, String> map, boolean z) {
        try {
            ArrayList arrayList = new ArrayList(map.keySet());
            if (z) {
                Collections.sort(arrayList);
            }
            JSONObject jSONObject = new JSONObject();
            for (int i = 0; i < arrayList.size(); i++) {
                String str = (String) arrayList.get(i);
                String str2 = (String) map.get(str);
                jSONObject.put(str, (Object) str2);
            }
            return jSONObject.toString();
        } catch (JSONException e) {
            LogHelper.error(StringDecoder2.decodeString(new byte[]{}, 171), new StringBuilder(StringDecoder.decode(new byte[]{}, 190)).append(e.getMessage()).toString(), e);
            return "";
        }
    }

    private String sha256Impl(byte[] bArr) throws SecBoxCipherException {
        if (!HashUtils.isEmpty(bArr)) {
            return HashUtils.digest(bArr);
        }
        throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 123), -1);
    }

    private Map<String, String> toSecurityMapImpl(Map<String, String> map, byte[] bArr) throws SecBoxCipherException {
        if (map == null || map.size() == 0) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 177), -19);
        } else {
            try {
                byte[] aesEncrypt = aesEncrypt(PluginStep.encode(map).getBytes(StringDecoder2.decodeString(new byte[]{}, 12)), bArr);
                if (aesEncrypt == null || aesEncrypt.length == 0) {
                    return null;
                }
                HashMap hashMap = new HashMap();
                hashMap.put(StringDecoder2.decodeString(new byte[]{}, 52), Base64.encodeToString(aesEncrypt, BASE64_FLAG));
                return hashMap;
            } catch (UnsupportedEncodingException e) {
                LogHelper.error(StringDecoder.decode(new byte[]{}, 237), new StringBuilder(StringDecoder.decode(new byte[]{}, 227)).append(e.getMessage()).toString());
                throw new SecBoxCipherException(e.getMessage(), e, -26);
            } catch (SecBoxCipherException e2) {
                LogHelper.error(StringDecoder2.decodeString(new byte[]{}, 17), new StringBuilder(StringDecoder2.decodeString(new byte[]{}, 139)).append(e2.getMessage()).toString());
                throw e2;
            } catch (Throwable th) {
                LogHelper.error(StringDecoder.decode(new byte[]{}, 146), new StringBuilder(StringDecoder2.decodeString(new byte[]{}, 214)).append(th.getMessage()).toString());
                throw new SecBoxCipherException(th.getMessage(), th, -1000);
            }
        }
    }

    private String toSecurityUrlImpl(String str, byte[] bArr) throws SecBoxCipherException {
        if (TextUtils.isEmpty(str)) {
            throw new SecBoxCipherException(StringDecoder2.decodeString(new byte[]{}, 158), -1);
        }
        String substring = (TextUtils.isEmpty(str) || !str.contains(StringDecoder2.decodeString(new byte[]{}, 62))) ? null : str.split(StringDecoder2.decodeString(new byte[]{}, 169), 2)[0];
        if (TextUtils.isEmpty(substring)) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 198), -19);
        }
        Map<String, String> decode = PluginStep.decode(str);
        if (decode == null || decode.size() == 0) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 165), -19);
        }
        try {
            byte[] aesEncrypt = aesEncrypt(PluginStep.encode(decode).getBytes(StringDecoder2.decodeString(new byte[]{}, 59)), bArr);
            return (aesEncrypt == null || aesEncrypt.length == 0) ? "" : String.format(StringDecoder2.decodeString(new byte[]{}, 112), substring, Base64.encodeToString(aesEncrypt, BASE64_FLAG));
        } catch (UnsupportedEncodingException e) {
            LogHelper.error(StringDecoder2.decodeString(new byte[]{}, 151), new StringBuilder(StringDecoder2.decodeString(new byte[]{}, 136)).append(e.getMessage()).toString());
            throw new SecBoxCipherException(e.getMessage(), e, -26);
        } catch (SecBoxCipherException e2) {
            LogHelper.error(StringDecoder.decode(new byte[]{}, 6), new StringBuilder(StringDecoder.decode(new byte[]{}, 106)).append(e2.getMessage()).toString());
            throw e2;
        } catch (Throwable th) {
            LogHelper.error(StringDecoder.decode(new byte[]{}, 184), new StringBuilder(StringDecoder.decode(new byte[]{}, 183)).append(th.getMessage()).toString());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    public byte[] aesDecrypt(byte[] bArr, byte[] bArr2) throws SecBoxCipherException {
        try {
            return aesDecryptImpl(bArr, bArr2);
        } catch (SecBoxCipherException e) {
            LogHelper.error(StringDecoder2.decodeString(new byte[]{}, 169), new StringBuilder(StringDecoder2.decodeString(new byte[]{}, 107)).append(e.getMessage()).toString());
            throw e;
        } catch (Throwable th) {
            LogHelper.error(StringDecoder.decode(new byte[]{}, 125), new StringBuilder(StringDecoder.decode(new byte[]{}, 112)).append(th.getMessage()).toString());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    public String aesDecryptFromString(String str, byte[] bArr) throws SecBoxCipherException {
        try {
            return new String(aesDecrypt(base64URLSafeDecode(str), bArr));
        } catch (SecBoxCipherException e) {
            LogHelper.error(StringDecoder.decode(new byte[]{}, 225), new StringBuilder(StringDecoder2.decodeString(new byte[]{}, 71)).append(e.getMessage()).toString());
            throw e;
        } catch (Throwable th) {
            LogHelper.error(StringDecoder.decode(new byte[]{}, 46), new StringBuilder(StringDecoder.decode(new byte[]{}, 214)).append(th.getMessage()).toString());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    public byte[] aesEncrypt(byte[] bArr, byte[] bArr2) throws SecBoxCipherException {
        if (HashUtils.isEmpty(bArr) || HashUtils.isEmpty(bArr2)) {
            throw new SecBoxCipherException(StringDecoder2.decodeString(new byte[]{}, 164), -1);
        }
        try {
            return aesEncryptImpl(bArr, bArr2);
        } catch (SecBoxCipherException e) {
            LogHelper.error(StringDecoder.decode(new byte[]{}, 196), new StringBuilder(StringDecoder2.decodeString(new byte[]{}, 34)).append(e.getMessage()).toString());
            throw e;
        } catch (Throwable th) {
            LogHelper.error(StringDecoder.decode(new byte[]{}, 247), new StringBuilder(StringDecoder2.decodeString(new byte[]{}, 188)).append(th.getMessage()).toString());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    public String aesEncryptToString(String str, byte[] bArr) throws SecBoxCipherException {
        try {
            return base64URLSafeEncode(aesEncrypt(str.getBytes(), bArr));
        } catch (SecBoxCipherException e) {
            LogHelper.error(StringDecoder2.decodeString(new byte[]{}, 36), new StringBuilder(StringDecoder.decode(new byte[]{}, 152)).append(e.getMessage()).toString());
            throw e;
        } catch (Throwable th) {
            LogHelper.error(StringDecoder.decode(new byte[]{}, 90), new StringBuilder(StringDecoder2.decodeString(new byte[]{}, 242)).append(th.getMessage()).toString());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    public byte[] base64URLSafeDecode(String str) throws SecBoxCipherException {
        try {
            if (!HashUtils.isEmpty(str)) {
                return Base64.decode(str, BASE64_FLAG);
            }
            throw new SecBoxCipherException(StringDecoder2.decodeString(new byte[]{}, 70), -1);
        } catch (SecBoxCipherException e) {
            LogHelper.error(StringDecoder2.decodeString(new byte[]{}, 87), new StringBuilder(StringDecoder.decode(new byte[]{}, 185)).append(e.getMessage()).toString());
            throw e;
        } catch (Throwable th) {
            LogHelper.error(StringDecoder.decode(new byte[]{}, 233), new StringBuilder(StringDecoder.decode(new byte[]{}, 225)).append(th.getMessage()).toString());
            throw new SecBoxCipherException(StringDecoder2.decodeString(new byte[]{}, 129), -17);
        }
    }

    public String base64URLSafeEncode(byte[] bArr) throws SecBoxCipherException {
        try {
            if (!HashUtils.isEmpty(bArr)) {
                return Base64.encodeToString(bArr, BASE64_FLAG);
            }
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 97), -1);
        } catch (SecBoxCipherException e) {
            LogHelper.error(StringDecoder2.decodeString(new byte[]{}, 205), new StringBuilder(StringDecoder2.decodeString(new byte[]{}, 56)).append(e.getMessage()).toString());
            throw e;
        } catch (Throwable th) {
            LogHelper.error(StringDecoder.decode(new byte[]{}, 156), new StringBuilder(StringDecoder.decode(new byte[]{}, 33)).append(th.getMessage()).toString());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    public String decryptResponse(String str, byte[] bArr) throws SecBoxCipherException {
        return aesDecryptFromString(str, bArr);
    }

    public byte[] generateAdvRandomKey() throws SecBoxCipherException {
        return generateRandom(16);
    }

    public byte[] generateRandom(int i) throws SecBoxCipherException {
        if (i <= 0) {
            StringBuilder sb = new StringBuilder(StringDecoder.decode(new byte[]{}, 18));
            sb.append(String.valueOf(i));
            throw new SecBoxCipherException(sb.toString(), -2);
        }
        SecureRandom secureRandom = new SecureRandom();
        byte[] bArr = new byte[i];
        secureRandom.nextBytes(bArr);
        return bArr;
    }

    public String sha256(byte[] bArr) throws SecBoxCipherException {
        try {
            return sha256Impl(bArr);
        } catch (SecBoxCipherException e) {
            LogHelper.error(StringDecoder2.decodeString(new byte[]{}, 105), new StringBuilder(StringDecoder.decode(new byte[]{}, 200)).append(e.getMessage()).toString());
            throw e;
        } catch (Throwable th) {
            LogHelper.error(StringDecoder.decode(new byte[]{}, 147), new StringBuilder(StringDecoder2.decodeString(new byte[]{}, 164)).append(th.getMessage()).toString());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    public byte[] toSecurityBytes(Map<String, String> map, byte[] bArr) throws SecBoxCipherException {
        if (map == null || map.size() == 0) {
            throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 207), -19);
        }
        try {
            Map<String, String> securityMap = toSecurityMap(map, bArr);
            ArrayList arrayList = new ArrayList(securityMap.keySet());
            StringBuilder sb2 = new StringBuilder();
            for (int i = 0; i < arrayList.size(); i++) {
                String str = (String) arrayList.get(i);
                String str2 = securityMap.get(str);
                if (i == arrayList.size() - 1) {
                    sb2.append(str);
                    sb2.append(StringDecoder2.decodeString(new byte[]{}, 124));
                    sb2.append(str2);
                } else {
                    sb2.append(str);
                    sb2.append(StringDecoder2.decodeString(new byte[]{}, 164));
                    sb2.append(str2);
                    sb2.append(StringDecoder2.decodeString(new byte[]{}, 144));
                }
            }
            return sb2.toString().getBytes();
        } catch (SecBoxCipherException e) {
            LogHelper.error(StringDecoder2.decodeString(new byte[]{}, 15), new StringBuilder(StringDecoder2.decodeString(new byte[]{}, 211)).append(e.getMessage()).toString());
            throw e;
        } catch (Throwable th) {
            LogHelper.error(StringDecoder.decode(new byte[]{}, 171), new StringBuilder(StringDecoder2.decodeString(new byte[]{}, 154)).append(th.getMessage()).toString());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    public String toSecurityJson(String str, byte[] bArr) throws SecBoxCipherException {
        Map<String, String> json2SecurityMap = json2SecurityMap(str, bArr);
        if (json2SecurityMap != null) {
            return map2Json(json2SecurityMap, false);
        }
        LogHelper.error(StringDecoder2.decodeString(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 249));
        return null;
    }

    public Map<String, String> toSecurityMap(Map<String, String> map, byte[] bArr) throws SecBoxCipherException {
        return toSecurityMapImpl(map, bArr);
    }

    public String toSecurityUrl(String str, byte[] bArr) throws SecBoxCipherException {
        return toSecurityUrlImpl(str, bArr);
    }
}
