/*
 * Keeps a lazily created singleton that forwards start and message requests to
 * PluginRegistry.cdKeyBridge whenever that bridge is set. startService starts the bridge and then
 * schedules on it with retryDelay and an empty callback. Without a bridge it only logs a warning.
 * cdKey is not assigned anywhere in this class, so getCdKey returns null unless other code sets
 * the public field.
 */
package app.cdkey.ui;

import android.content.Context;

import app.ads.codec.ByteArrayDecoder;
import app.ads.codec.ByteArrayStringDecoder;
import app.configloader.Logger;
import app.core.PluginRegistry;
import app.core.marker.MarkerCallback;

/**
 * cdkey管理类
 */
public class CdKeyManager {
    //单例
    public static CdKeyManager instance;
    //cdkey
    public String cdKey = null;
    //请求间隔
    public int retryDelay = 100;

    public CdKeyManager() {
        // The decoded value is discarded.
        ByteArrayDecoder.decode(new byte[]{}, 245);
    }

    public static CdKeyManager getInstance() {
        // The first call creates the instance, and later calls return the same object.
        if (instance == null) {
            instance = new CdKeyManager();
        }
        return instance;
    }

    /**
     * 获取cdkey
     * @return String
     */
    public String getCdKey(){
        return cdKey;
    }


    /**
     * 启动服务
     * @param context 上下文
     * @param message 消息
     */
    public void startService(Context context, String message){
        if (PluginRegistry.cdKeyBridge != null) {
            // start runs before schedule on the same bridge, and schedule gets retryDelay, which
            // is 100 unless changed.
            PluginRegistry.cdKeyBridge.start(context,message);
            PluginRegistry.cdKeyBridge.schedule(retryDelay,new MarkerCallback(){

            });
        } else {
            // With no bridge nothing starts; a warning is logged with two decoded strings as tag
            // and message.
            Logger.warn(ByteArrayStringDecoder.decode(new byte[]{}, 175), ByteArrayDecoder.decode(new byte[]{}, 144));
        }
    }

    /**
     * 设置监听（空实现）
     * @param listener CdKeyManager.Listener
     */
    public void setListener(Listener listener) {
    }


    /**
     * 显示消息
     * @param success 类型
     * @param message 显示内容
     */
    public void showMessage(boolean success , String message){
        // Does nothing when no bridge is registered.
        if (PluginRegistry.cdKeyBridge != null) {
            PluginRegistry.cdKeyBridge.showMessage(success, message);
        }
    }

    /**
     * 监听接口
     */
    public interface Listener {
    }
}
