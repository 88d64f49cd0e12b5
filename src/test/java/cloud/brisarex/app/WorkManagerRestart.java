/*
 * Clears WorkManager's process-wide instance before each test's Application starts.
 * onSetupApplicationState first waits up to two seconds for both configured executors to drain and
 * shuts them down. It then clears the delegate and, by reflection, the default instance, so the
 * next start can initialise WorkManager again.
 */
package cloud.brisarex.app;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Drops WorkManager's process-wide instance before each test's Application is created, as a new
 * process would, and stops its threads. Robolectric keeps static fields between tests, and
 * CommonApplication initialises WorkManager at every start, which WorkManager refuses a second time
 * in one process. Registered in META-INF/services.
 */
public final class WorkManagerRestart implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        // This is null on the first test of a run, when nothing has been initialised yet, so the
        // drain and shutdown are skipped.
        WorkManagerImpl old = WorkManagerImpl.getInstance();
        if (old != null) {
            Configuration configuration = old.getConfiguration();
            // Lets the work in hand finish first, so nothing is handed to a stopped pool.
            long deadline = System.currentTimeMillis() + 2000;
            // busy returns false for any executor that is not a ThreadPoolExecutor, so such an
            // executor never holds up the wait. Otherwise the loop stops once both pools are idle
            // or the 2000 ms deadline passes.
            while ((busy(configuration.getExecutor()) || busy(configuration.getTaskExecutor()))
                    && System.currentTimeMillis() < deadline) {
                Thread.yield();
            }
            // shutdown lets queued tasks run but refuses new ones. An executor that is not an
            // ExecutorService is left running.
            shutdown(configuration.getExecutor());
            shutdown(configuration.getTaskExecutor());
        }
        WorkManagerImpl.setDelegate(null);
        try {
            // A missing or inaccessible field is rethrown unchecked, so setup fails loudly instead
            // of keeping the old instance.
            Field field = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean busy(Executor executor) {
        if (!(executor instanceof ThreadPoolExecutor)) {
            return false;
        }
        ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
        // A pool counts as busy while a thread runs a task or a task still waits in its queue.
        return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
    }

    private static void shutdown(Executor executor) {
        if (executor instanceof ExecutorService) {
            ((ExecutorService) executor).shutdown();
        }
    }
}
