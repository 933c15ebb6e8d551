/*
 * Creates threads for the SDK, numbering each name from one shared atomic counter so concurrent
 * callers never get duplicate numbers.
 */
package com.facebook;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class SdkThreadFactory implements ThreadFactory {

    private final AtomicInteger threadCount = new AtomicInteger(0);

    @Override
    public Thread newThread(Runnable runnable) {
        // incrementAndGet returns the already incremented value, so the first thread is named
        // "FacebookSdk #1".
        return new Thread(runnable, "FacebookSdk #"
                + threadCount.incrementAndGet());
    }
}
