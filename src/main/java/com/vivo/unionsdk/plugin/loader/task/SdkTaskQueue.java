/*
 * Holds reflected calls until an SDK client exists, then plays them against it one at a time on
 * the UI thread. Calls made before init pile up in a bounded queue. init stores the client, hands
 * initSdk to the UI thread, and then starts draining. After that, each enqueue restarts draining.
 * Each drain step runs one task and then schedules the next, until the queue is empty.
 */
package com.vivo.unionsdk.plugin.loader.task;

import android.content.Context;

import com.vivo.unionsdk.client.load.SdkManager;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

import app.security.crypto.strings.codec.StringDecoder;
import app.security.crypto.strings.codec.StringDecoder2;

public class SdkTaskQueue {
    private ISdkClient sdkClient;
    /**
     * Capacity is 100; offer returns false when the queue is full, and that task is dropped
     * without notice.
     */
    private ArrayBlockingQueue<MethodTask> taskQueue = new ArrayBlockingQueue<>(100);

    public void init(final ISdkClient client, final Context context, final String str, final Map<String, String> map, final SdkInitCallback sdkInitCallback, final InitCallback initCallback) {
        this.sdkClient = client;
        // initSdk is handed to runOnUiThread before the first queued call is.
        initSdkSafely(context, str, map, sdkInitCallback, initCallback);
        dispatchNext();
    }

    private void initSdkSafely(final Context context, final String str, final Map<String, String> map, final SdkInitCallback sdkInitCallback, final InitCallback initCallback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                try {
                    LOG.d(StringDecoder.decode(new byte[] {}, 114), StringDecoder2.decryptWithKey(new byte[] {}, 15));
                    SdkTaskQueue.this.sdkClient.initSdk(context, str, map, sdkInitCallback, initCallback);
                } catch (Throwable th) {
                    LOG.e(StringDecoder.decode(new byte[] {}, 73), StringDecoder2.decryptWithKey(new byte[] {}, 70));
                    // An init failure is reported through onCrash; the queued calls still run
                    // afterwards.
                    SdkManager.getInstance().getProxyClient().onCrash(th);
                }
            }
        });
    }

    public void enqueue(MethodTask methodTask) {
        this.taskQueue.offer(methodTask);
        dispatchNext();
    }

    // Runs queued calls one by one on the UI thread once the client is set
    private void dispatchNext() {
        LOG.d(StringDecoder2.decryptWithKey(new byte[] {}, 247), StringDecoder2.decryptWithKey(new byte[] {}, 39));
        // With no client yet, nothing is scheduled, so tasks wait for init to trigger draining.
        if (!this.taskQueue.isEmpty() && this.sdkClient != null) {
            LOG.d(StringDecoder2.decryptWithKey(new byte[] {}, 152), StringDecoder.decode(new byte[] {}, 175));
            ThreadUtils.runOnUiThread(new SafetyTask() {
                @Override
                public void doTask() {
                    // Several enqueue calls can start overlapping drain chains, so the queue is
                    // checked again here; poll on an empty queue would return null.
                    if (!SdkTaskQueue.this.taskQueue.isEmpty()) {
                        SdkTaskQueue.this.taskQueue.poll().invoke(SdkTaskQueue.this.sdkClient);
                    }
                    // Re-entering here posts the next step as a new UI task instead of looping,
                    // one task per posted runnable.
                    SdkTaskQueue.this.dispatchNext();
                }
            });
        }
    }
}
