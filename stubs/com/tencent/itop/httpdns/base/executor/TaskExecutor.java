// Stand-in for the HTTPDNS SDK's task executor: runs tasks in order on one background thread.
package com.tencent.itop.httpdns.base.executor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public enum TaskExecutor {
    INSTANCE;

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "httpdns-task");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<Runnable, ScheduledFuture<?>> scheduled = new ConcurrentHashMap<>();

    public void execute(Runnable task) {
        executor.execute(task);
    }

    /** Runs the task once after delayMillis, unless it is cancelled first. */
    public void schedule(final Runnable task, long delayMillis) {
        scheduled.put(task, executor.schedule(() -> {
            scheduled.remove(task);
            task.run();
        }, delayMillis, TimeUnit.MILLISECONDS));
    }

    public void cancel(Runnable task) {
        ScheduledFuture<?> future = scheduled.remove(task);
        if (future != null) {
            future.cancel(false);
        }
    }
}
