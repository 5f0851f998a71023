/*
 * Gives each manager one background thread: post queues a Runnable, and the tasks run one at a
 * time in posting order. After destroy, post throws RejectedExecutionException.
 */
package dramero.app.service.hub;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    private ExecutorService executor;

    TaskExecutor() {
        executor = Executors.newSingleThreadExecutor();
    }

    public final void post(final Runnable task) {
        executor.execute(task);
    }

    public void destroy() {
        if (executor != null) {
            executor.shutdown();

            try {
                // Queued tasks get up to 5000 ms to finish; after that, shutdownNow interrupts the
                // running task and drops the rest.
                if (!executor.awaitTermination(5000, TimeUnit.MILLISECONDS)) {
                    executor.shutdownNow();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
