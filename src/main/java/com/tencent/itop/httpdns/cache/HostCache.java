package com.tencent.itop.httpdns.cache;

import android.text.TextUtils;

import com.tencent.itop.httpdns.base.executor.TaskExecutor;
import com.tencent.itop.httpdns.base.log.Logger;
import com.tencent.itop.httpdns.cache.dns.model.DnsRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HostCache {

    private static final Map<String, DnsRecord> cache = new ConcurrentHashMap<>();

    private static final List<Runnable> expiryTasks = new ArrayList<Runnable>();

    /**
     * Stores the record only for a non-empty host and a record that DnsRecord.isValid accepts, and
     * returns whether it was stored. Each stored record also schedules its own expiry task.
     */
    static boolean putRecord(String host, DnsRecord record) {
        if (!TextUtils.isEmpty(host) && DnsRecord.isValid(record)) {
            cache.put(host, record);
            final ExpiryTask task = new ExpiryTask(host, record);
            TaskExecutor.INSTANCE.execute(new Runnable() {
                @Override
                public void run() {
                    // The task is added to the list through the executor, like the later cancels,
                    // so clearCache can find and cancel every pending expiry.
                    expiryTasks.add(task);
                }
            });
            TaskExecutor.INSTANCE.schedule(task, scaleTtl(record.ttl));
            return true;
        } else {
            return false;
        }
    }

    static DnsRecord getRecord(String host) {
        return cache.get(host);
    }

    public static void clearCache() {
        Logger.log("Cache clean.");
        cache.clear();
        TaskExecutor.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                // Pending expiry tasks are cancelled so they do not fire after the cache has been
                // emptied, and the list is emptied with it.
                for (Runnable task : expiryTasks) {
                    TaskExecutor.INSTANCE.cancel(task);
                }
                expiryTasks.clear();
            }
        });
    }

    // Entries expire after 75% of the TTL (seconds), returned in milliseconds.
    private static long scaleTtl(long ttl) {
        // For example, a TTL of 60 s gives 60 * 0.75 * 1000 = 45000 ms.
        return (long) (ttl * 0.75 * 1000);
    }

    /**
     * When it fires, it removes its own record if that is still the one stored under the host,
     * then drops itself from the pending list.
     */
    private static class ExpiryTask implements Runnable {

        private String host;
        private DnsRecord record;

        public ExpiryTask(String host, DnsRecord record) {
            this.host = host;
            this.record = record;
        }

        @Override
        public void run() {
            if (!TextUtils.isEmpty(host)) {
                Logger.log("Remove cache of %s which is expired.", host);
                cache.remove(host, record);
            }
            expiryTasks.remove(this);
        }
    }
}
