/*
 * Names each new thread with the pool's name followed by a counter starting at 1, so a pool named
 * "ad-" gives "ad-1", "ad-2" and so on.
 */
package com.vivo.mobilead.util.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the threads of one SDK pool.
 */
public class AdThreadFactory implements ThreadFactory {

    private final String name;
    private final AtomicInteger count = new AtomicInteger(1);

    public AdThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, name + count.getAndIncrement());
    }
}
