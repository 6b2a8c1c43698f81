/*
 * HandlerThread whose one-argument constructor chooses Android background or default priority from
 * the shared PriorityThread.priorityEnabled flag and logs the choice. The two-argument form passes
 * the priority through unchanged.
 */
package com.vivo.ic.dm.thread;

import android.os.HandlerThread;
import android.os.Process;

import com.vivo.ic.VLog;

import app.security.crypto.text.decode.StringDecoder;
import app.security.crypto.text.decode.StringDecoder2;

public class PriorityHandlerThread extends HandlerThread {

    private static final String TAG = null;

    public PriorityHandlerThread(String name) {
        super(name, shouldRaisePriority(name) ? Process.THREAD_PRIORITY_BACKGROUND : Process.THREAD_PRIORITY_DEFAULT);
    }

    public PriorityHandlerThread(String name, int priority) {
        super(name, priority);
    }

    /**
     * The flag is read once, at construction, so changing it later does not affect threads already
     * built.
     */
    private static boolean shouldRaisePriority(String name) {
        boolean priorityEnabled = PriorityThread.priorityEnabled;
        VLog.d(StringDecoder2.decode(new byte[]{},83),StringDecoder.decode(new byte[]{},253) + priorityEnabled+StringDecoder2.decode(new byte[]{},86) + name);
        return priorityEnabled;
    }
}
