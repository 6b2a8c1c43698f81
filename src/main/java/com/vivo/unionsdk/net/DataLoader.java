package com.vivo.unionsdk.net;

import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

/** Posts parameters to a server address on a worker thread and hands the parsed answer to the callback. */
public class DataLoader {
    public static void load(String url, Map<String, String> params, DataLoadCallback callback, DataParser parser) {
        ThreadUtils.runOnWorkerThread(new DataRequestTask(params == null ? null : new HashMap<>(params), 1, url, callback, parser));
    }
}
