/*
 * The handler and the pool are created when the class loads and last for the whole process; the
 * pool is never shut down. The main-thread methods differ in timing: post and postDelayed always
 * queue the task, while runOnMainThread runs it inline when already on the main thread.
 */
package lib.common.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Main-thread posting and one shared background pool for the whole app.
 */
public class ThreadUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A cached pool reuses idle threads and creates a new one whenever none is free, so many long
     * tasks at once mean as many threads.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /** Runs the task on the main thread, after the work already queued there. */
    public static void post(Runnable task) {
        mainHandler.post(task);
    }

    /**
     * The delay is counted from the call, and the task still waits behind work already queued when
     * it comes due.
     */
    public static void postDelayed(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    /** Runs the task at once when called on the main thread, else posts it there. */
    public static void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    /**
     * Activity.runOnUiThread runs the task at once when the caller is already on the UI thread,
     * and otherwise posts it.
     */
    public static void runOnUi(Activity activity, Runnable task) {
        activity.runOnUiThread(task);
    }

    /** Runs the task on a background thread. */
    public static void execute(Runnable task) {
        executor.execute(task);
    }

    /**
     * Exposes the same shared pool to APIs that take an Executor, so their work shares its
     * threads.
     */
    public static Executor getExecutor() {
        return executor;
    }
}
