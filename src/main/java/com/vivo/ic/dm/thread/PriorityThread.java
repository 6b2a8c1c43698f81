/*
 * Thread that, when the static priorityEnabled flag is set, lowers itself to Android background
 * priority at the start of run and then runs its target. The constructors only forward to
 * Thread's.
 */
package com.vivo.ic.dm.thread;

import android.os.Process;

import com.vivo.ic.VLog;

import app.security.crypto.text.decode.StringDecoder;
import app.security.crypto.text.decode.StringDecoder2;

public class PriorityThread extends Thread {

    private static final String TAG = StringDecoder.decode(new byte[]{},62);

    /**
     * Also read by PriorityHandlerThread at construction. Here it is read at thread start, so it
     * only affects threads started after it changes.
     */
    public static boolean priorityEnabled = false;

    public PriorityThread() {
        super();
    }

    @Override
    public void run() {
        // The check is done inside run, on the new thread, because setThreadPriority with one
        // argument changes the calling thread.
        if (priorityEnabled) {
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            } catch (Exception e) {
                // If the priority cannot be set, the failure is logged and the target still runs
                // at its inherited priority.
                VLog.i(StringDecoder.decode(new byte[]{},56), StringDecoder2.decode(new byte[]{},9) + e.getMessage());
            }
        }
        super.run();
    }

    public PriorityThread(Runnable target) {
        super(target);
    }

    public PriorityThread(ThreadGroup group, Runnable target) {
        super(group, target);
    }

    public PriorityThread(String name) {
        super(name);
    }

    public PriorityThread(ThreadGroup group, String name) {
        super(group, name);
    }

    public PriorityThread(Runnable target, String name) {
        super(target, name);
    }

    public PriorityThread(ThreadGroup group, Runnable target, String name) {
        super(group, target, name);
    }

    public PriorityThread(ThreadGroup group, Runnable target, String name, long stackSize) {
        super(group, target, name, stackSize);
    }

}
