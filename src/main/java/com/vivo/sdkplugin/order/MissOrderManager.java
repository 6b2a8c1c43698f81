/*
 * Fetches order records from a server, hands them to a handler, and tells the server which order
 * ids to finish or upload. requestMissOrders posts device and app fields to a query URL. Its
 * parser passes the returned array to processMissOrders, which builds one OrderResultInfo per
 * element, reports a joined field, stores the batch's trans numbers and then calls the handler.
 * containsAnyTransNo checks ids against the stored batch. sendCompleteOrder and uploadOrderInfo
 * send up to 100 joined ids, through the command client or over HTTP.
 */
package com.vivo.sdkplugin.order;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.sdkplugin.data.PluginParams;
import com.vivo.unionsdk.Encoder;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.QueryOrderCommand;
import com.vivo.unionsdk.cmd.SendCompleteOrderCommand;
import com.vivo.unionsdk.deviceinfo.DeviceInfoReporter;
import com.vivo.unionsdk.deviceinfo.PayReporter;
import com.vivo.unionsdk.net.DataLoadCallback;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.net.ParsedData;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.sign.WebCookieUtils;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.security.crypto.StringDecoder;
import app.security.crypto.StringDecoder2;

public class MissOrderManager {
    private Context context;
    private MissOrderEventHandler handler;
    /**
     * Holds the trans numbers of the last non-empty batch given to the handler. The final list is
     * cleared and refilled in place by setTransNos, so it is never null.
     */
    private final List<String> transNos = new ArrayList();

    public MissOrderManager(Context context, MissOrderEventHandler missOrderEventHandler) {
        this.context = context;
        this.handler = missOrderEventHandler;
    }

    /**
     * Joins at most the first 100 entries with a decoded separator and skips null or empty ids, so
     * ["a", "", "b"] gives "a", separator, "b". Returns null for a null or empty list, and an
     * empty string when every counted id is empty. Callers treat both results as nothing to send.
     */
    private String joinOrderIds(List<String> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        int min = Math.min(list.size(), 100);
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < min; i++) {
            String orderId = list.get(i);
            if (!TextUtils.isEmpty(orderId)) {
                // The separator goes only between kept ids, so a skipped empty id leaves no
                // leading or doubled separator.
                if (stringBuffer.length() > 0) {
                    stringBuffer.append(StringDecoder2.decode(new byte[]{}, 157));
                }
                stringBuffer.append(orderId);
            }
        }
        return stringBuffer.toString();
    }

    /**
     * True when at least one id in the list is also in the stored batch. False when either side is
     * null or empty, or when the disjoint check throws; that error is logged.
     */
    public boolean containsAnyTransNo(List<String> list) {
        if (this.transNos.size() == 0 || list == null || list.size() == 0) {
            return false;
        }
        boolean z = true;
        try {
            if (Collections.disjoint(list, this.transNos)) {
                z = false;
            }
        } catch (Exception e) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 193), StringDecoder2.decode(new byte[]{}, 15), e);
            return false;
        }
        return z;
    }

    /**
     * Sends nothing unless a non-empty id survives the join. The command carries the joined string
     * and goes out under this app's package name.
     */
    public void sendCompleteOrder(List<String> list) {
        String joinOrderIds = joinOrderIds(list);
        if (TextUtils.isEmpty(joinOrderIds)) {
            return;
        }
        SendCompleteOrderCommand sendCompleteOrderCommand = new SendCompleteOrderCommand();
        sendCompleteOrderCommand.setParams(joinOrderIds);
        CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), sendCompleteOrderCommand);
    }

    /**
     * Replaces the stored batch wholesale, while a null list keeps the previous batch. An
     * exception during the copy is logged.
     */
    public void setTransNos(List<String> list) {
        if (list != null) {
            try {
                this.transNos.clear();
                this.transNos.addAll(list);
            } catch (Exception e) {
                LOG.e(StringDecoder2.decode(new byte[]{}, 127), StringDecoder2.decode(new byte[]{}, 100), e);
            }
        }
    }

    /**
     * Posts the joined ids with device ids, app version, package name, product name and the
     * caller's string to the upload URL. Returns without a request when no id is left after the
     * join.
     */
    public void uploadOrderInfo(List<String> list, String str) {
        String joinOrderIds = joinOrderIds(list);
        if (TextUtils.isEmpty(joinOrderIds)) {
            return;
        }
        HashMap hashMap = new HashMap();
        DeviceInfoReporter.addDeviceIds(hashMap, this.context);
        String formatPackageVersion = Helpers.formatPackageVersion(this.context);
        hashMap.put(StringDecoder2.decode(new byte[]{}, 160), formatPackageVersion);
        hashMap.put(StringDecoder2.decode(new byte[]{}, 236), StringDecoder2.decode(new byte[]{}, 224));
        String packageName = this.context.getPackageName();
        hashMap.put(StringDecoder2.decode(new byte[]{}, 212), packageName);
        // The IMEI field is added only below API level 29, so on newer releases the key is absent
        // from the request.
        if (Build.VERSION.SDK_INT < 29) {
            String imei = Device.getImei(this.context);
            hashMap.put(StringDecoder2.decode(new byte[]{}, 168), imei);
        }
        String productName = Device.getProductName();
        hashMap.put(StringDecoder2.decode(new byte[]{}, 195), productName);
        hashMap.put(StringDecoder2.decode(new byte[]{}, 132), joinOrderIds);
        // The identifier comes from order info stored under Encoder.ORDER_INFO_KEY and is left out
        // when none is stored.
        PluginParams orderInfo = WebCookieUtils.readOrderInfo(Encoder.ORDER_INFO_KEY);
        if (orderInfo != null) {
            String identifier = orderInfo.getIdentifier();
            hashMap.put(StringDecoder.decode(new byte[]{}, 253), identifier);
        }
        hashMap.put(StringDecoder.decode(new byte[]{}, 189), str);
        // Both callbacks only log, and the parser returns an empty ParsedData, so the response
        // body is not used.
        DataLoader.load(Encoder.ORDER_UPLOAD_URL, hashMap, new DataLoadCallback() {
            @Override
            public void onDataLoadFailed(LoadError loadError) {
                LOG.d(StringDecoder.decode(new byte[]{}, 106), StringDecoder2.decode(new byte[]{}, 160));
            }

            @Override
            public void onDataLoadSucceeded(ParsedData parsedData) {
                LOG.d(StringDecoder2.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 179));
            }
        }, new DataParser() {
            @Override
            public ParsedData parseData(JSONObject jSONObject) {
                return new ParsedData();
            }
        });
    }

    /**
     * Asks for orders through the command client under this app's package name, not through the
     * HTTP query in requestMissOrders.
     */
    public void queryOrders() {
        CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), new QueryOrderCommand());
    }

    /**
     * Builds the same device and app fields as uploadOrderInfo, adds the logged-in account's
     * identifier when there is one, adds str2, then loads the query URL. Results reach the handler
     * only through the parser below.
     */
    public void requestMissOrders(String str, String str2) {
        HashMap hashMap = new HashMap();
        DeviceInfoReporter.addDeviceIds(hashMap, this.context);
        String formatPackageVersion = Helpers.formatPackageVersion(this.context);
        hashMap.put(StringDecoder.decode(new byte[]{}, 46), formatPackageVersion);
        hashMap.put(StringDecoder.decode(new byte[]{}, 2), StringDecoder2.decode(new byte[]{}, 157));
        String packageName = this.context.getPackageName();
        hashMap.put(StringDecoder2.decode(new byte[]{}, 142), packageName);
        if (Build.VERSION.SDK_INT < 29) {
            String imei = Device.getImei(this.context);
            hashMap.put(StringDecoder.decode(new byte[]{}, 190), imei);
        }
        String productName = Device.getProductName();
        hashMap.put(StringDecoder2.decode(new byte[]{}, 200), productName);
        PluginParams loginInfo = AccountManager.getInstance().getLoginInfo();
        if (loginInfo != null) {
            String identifier = loginInfo.getIdentifier();
            hashMap.put(StringDecoder2.decode(new byte[]{}, 95), identifier);
        }
        hashMap.put(StringDecoder.decode(new byte[]{}, 100), str2);
        DataLoader.load(Encoder.MISS_ORDER_QUERY_URL, hashMap, new DataLoadCallback() {
            @Override
            public void onDataLoadFailed(LoadError loadError) {
                LOG.d(StringDecoder.decode(new byte[]{}, 226), StringDecoder2.decode(new byte[]{}, 226));
            }

            @Override
            public void onDataLoadSucceeded(ParsedData parsedData) {
                LOG.d(StringDecoder2.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 59));
            }
        }, new DataParser() {
            @Override
            public ParsedData parseData(JSONObject jSONObject) throws JSONException {
                JSONArray jSONArray = jSONObject.getJSONArray(StringDecoder.decode(new byte[]{}, 90));
                if (jSONArray == null) {
                    LOG.e(StringDecoder2.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 115));
                    return null;
                }
                MissOrderManager.this.processMissOrders(jSONArray.toString());
                return null;
            }
        });
    }

    /**
     * Returns at once for empty input or a null handler. Each element must be an object with three
     * string fields read by key. A missing field throws JSONException, which is logged and drops
     * the whole batch before anything is reported or stored.
     */
    public void processMissOrders(String str) {
        MissOrderEventHandler missOrderEventHandler;
        if (TextUtils.isEmpty(str) || (missOrderEventHandler = this.handler) == null) {
            return;
        }
        try {
            ArrayList orderResults = new ArrayList();
            ArrayList newTransNos = new ArrayList();
            JSONArray jSONArray = new JSONArray(str);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject orderJson = (JSONObject) jSONArray.get(i);
                OrderResultInfo orderResult = new OrderResultInfo.Builder().cpOrderNumber(orderJson.getString(StringDecoder2.decode(new byte[]{}, 239))).transNo(orderJson.getString(StringDecoder2.decode(new byte[]{}, 233))).build();
                orderResults.add(orderResult);
                newTransNos.add(orderResult.getTransNo());
                // The third field of each element is joined with a separator between elements and
                // none after the last, so three elements give value, sep, value, sep, value.
                sb.append(orderJson.getString(StringDecoder.decode(new byte[]{}, 120)));
                if (i < jSONArray.length() - 1) {
                    sb.append(StringDecoder2.decode(new byte[]{}, 94));
                }
            }
            // An empty array stops here, so no report is sent and the stored trans numbers stay as
            // they were.
            if (orderResults.isEmpty()) {
                return;
            }
            PayReporter.reportParams(this.context, StringDecoder.decode(new byte[]{}, 9), new String[]{sb.toString()});
            // The batch is stored before the handler runs, so containsAnyTransNo already sees
            // these trans numbers during and after processing.
            setTransNos(newTransNos);
            this.handler.process(orderResults);
        } catch (JSONException e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 6), e.getMessage());
        }
    }
}
