// Stand-in for the channel-reader library (not served by a registry): asks the channel server (setting "unionsdk.server").
package com.vivounion.ic.channelreader;

import android.content.Context;

import com.vivo.unionsdk.open.ChannelInfoCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class NetChannelReader {
    public static void getChannelInfo(Context context, final String packageName, final ChannelInfoCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channel = "";
                try {
                    URL url = new URL(System.getProperty("unionsdk.server", "") + "/channel?package=" + URLEncoder.encode(packageName, "UTF-8"));
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(5000);
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        try (InputStream in = connection.getInputStream()) {
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            byte[] buffer = new byte[1024];
                            for (int n; (n = in.read(buffer)) > 0; ) {
                                out.write(buffer, 0, n);
                            }
                            channel = new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
                        }
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    channel = "";
                }
                callback.onReadResult(channel);
            }
        }, "net-channel").start();
    }
}
