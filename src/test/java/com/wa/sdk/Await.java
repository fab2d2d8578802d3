/*
 * Polls condition on the test thread for at most 10 seconds of real time. Each round runs the main
 * looper 10 ms ahead and then sleeps 10 ms, so background threads can post results for the next
 * round. A condition that is already true returns without touching the looper.
 */
package com.wa.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper, its clock going with the real one, while the app's background work and
 * the SDK server stand-in answer.
 */
public final class Await {

    public static void until(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // The deadline is checked only while the condition is false, so a slow but successful
            // final round still passes.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
