/*
 * Each instance creates its own single-thread executor and its own three-thread pool when it is
 * constructed.
 */
package app.vip.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * holder for executors.
 */
public class ExecutorHolder {

    public Executor singleThreadExecutor = Executors.newSingleThreadExecutor();

    public Executor fixedThreadPool = Executors.newFixedThreadPool(3);

}
