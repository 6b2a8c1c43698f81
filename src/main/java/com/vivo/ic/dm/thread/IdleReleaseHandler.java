/*
 * Handler that records the latest due time of any ordinary message and quits its own thread
 * through ThreadManager after ten idle seconds. sendMessageAtTime stores the due time and clears
 * any pending release. dispatchMessage re-arms the release after each message runs. handleMessage
 * checks, under the ThreadManager lock, that nothing newer arrived before it quits. Once released,
 * the handler schedules no further releases.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.vivo.ic.VLog;

import app.security.crypto.text.decode.StringDecoder;
import app.security.crypto.text.decode.StringDecoder2;

/**
 * Handler that quits its own thread once it has stayed idle for {@link #RELEASE_DELAY_MS}.
 */
public class IdleReleaseHandler extends Handler{

    private static final String TAG = null;
    private static final boolean DEBUG_LOG = true;
    /**
     * Reserved code for the release message. handleMessage treats any message with this code as a
     * release.
     */
    private static final int RELEASE_WHAT = -27;
    private static final int RELEASE_DELAY_MS = 1000 * 10;
    private boolean released = false;
    /**
     * Stays -1 until the first send, so the first idle time is large and positive.
     */
    private long lastMessageTime = -1;
    private final String threadName;

    public IdleReleaseHandler(String threadName, Looper looper) {
        super(looper);
        this.threadName = threadName;
        log(StringDecoder2.decode(new byte[]{},106));
    }

    private void scheduleRelease() {
        if (released)
            return;

        long current = SystemClock.uptimeMillis();
        // Example: last message due at 5000 and now 5200 gives 200, so the release is re-armed for
        // ten seconds later. A message due at 6000 gives -800, so no release is scheduled.
        long idleTime = current - lastMessageTime;
        log(StringDecoder.decode(new byte[]{},194)+idleTime+StringDecoder2.decode(new byte[]{},150));
        // a message is still scheduled for the future, so the thread is not idle yet
        if (idleTime < 0) {
            return;
        }

        removeMessages(RELEASE_WHAT);
        sendEmptyMessageDelayed(RELEASE_WHAT, RELEASE_DELAY_MS);
    }

    @Override
    public void dispatchMessage(Message msg) {
        log(StringDecoder.decode(new byte[]{},125)+msg.what);
        super.dispatchMessage(msg);
        scheduleRelease();
    }

    @Override
    public void handleMessage(Message msg) {
        log(StringDecoder2.decode(new byte[]{},61)+msg.what);
        if (msg.what == RELEASE_WHAT) {
            // Posts through ThreadManager hold this same lock, so a post and a release cannot
            // interleave.
            synchronized (ThreadManager.getInstance()) {
                // a task posted while the release was due keeps the thread
                if (lastMessageTime > msg.getWhen() - RELEASE_DELAY_MS)
                    return;
                // Example: a release sent at 10000 is due at 20000, and 20000 minus 10000 is
                // 10000. A message due at 12000 makes the check true, so the thread is kept.
                ThreadManager.getInstance().quitHandler(threadName);
            }
            removeMessages(RELEASE_WHAT);
            released = true;
        } else {
            super.handleMessage(msg);
        }
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        log(StringDecoder2.decode(new byte[]{},69) + msg.what);
        // Release messages are not counted as activity. A message due earlier than the stored time
        // leaves it unchanged, so the field keeps the latest due time.
        if (msg.what != RELEASE_WHAT && lastMessageTime < uptimeMillis) {
            lastMessageTime = uptimeMillis;
            removeMessages(RELEASE_WHAT);
        }
        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    private void log(String log) {
        if (!DEBUG_LOG)
            return;

        VLog.d(StringDecoder2.decode(new byte[]{},219), threadName +StringDecoder.decode(new byte[]{},119)+ log);
    }
}
