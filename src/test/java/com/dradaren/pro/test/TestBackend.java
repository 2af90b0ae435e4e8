package com.dradaren.pro.test;

import android.os.Looper;

import java.io.File;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in (stubs/backend, port 8089, where R.string.server_base points) once per test run. */
public final class TestBackend {
    private static Process process;

    public static synchronized void start() throws Exception {
        // An open port counts as started, so a backend already listening is reused.
        if (open()) return;
        // Run from the working directory so the relative script path resolves; all output goes to
        // target/backend.log.
        process = new ProcessBuilder("bash", "stubs/backend/run.sh").redirectErrorStream(true)
                .redirectOutput(new File("target/backend.log"))
                .directory(new File(System.getProperty("user.dir"))).start();
        // Stops the backend when the JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        // Polls for the port up to 300 × 100 ms = 30 s.
        for (int i = 0; i < 300 && !open(); i++) Thread.sleep(100);
    }

    private static boolean open() {
        // A connection that opens and closes at once is the check; any failure means not yet
        // listening.
        try (Socket ignored = new Socket("127.0.0.1", 8089)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the main looper until the condition holds (network calls answer on other threads), up to 10 s. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        return waitFor(condition, 10);
    }

    /** The same, up to the given seconds; the looper's clock moves on 20 ms a round, so delayed posts run. */
    public static boolean waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
        // A wall-clock deadline; each round is 20 ms of looper time plus 50 ms of sleep, about 140
        // rounds in 10 s.
        for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return true;
            // The sleep gives the threads answering network calls time to run.
            Thread.sleep(50);
        }
        return false;
    }
}
