/*
 * Holds two lazily built task executors behind an eagerly created singleton: a cached pool with 5
 * core threads and no thread cap, and a fixed pool of 3 threads. Each TaskExecutor keeps its
 * settings and builds its ThreadPoolExecutor on the first execute call, with a 5-second keep-alive
 * and a queue of 10 tasks.
 */
package com.telritix.quabevo.common.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    private static ThreadPoolManager instance = new ThreadPoolManager();

    private TaskExecutor cachedPool;

    private TaskExecutor fixedPool;

    private ThreadPoolManager() {

    }

    public static ThreadPoolManager getInstance(){
        return instance;
    }

    public TaskExecutor getCachedPool(){
        if(cachedPool == null){
            // Because the queue holds 10, a sixth concurrent task waits in the queue; threads
            // beyond 5 start only once 10 tasks are already queued.
            cachedPool = new TaskExecutor(5, Integer.MAX_VALUE, 5*1000);
        }
        return cachedPool;
    }

    public TaskExecutor getFixedPool(){
        if(fixedPool == null){
            // With 3 threads and 10 queue slots, a fourteenth task submitted while all are busy is
            // refused by the executor's default policy with RejectedExecutionException.
            fixedPool = new TaskExecutor(3, 3, 5*1000);
        }

        return fixedPool;
    }

    public class TaskExecutor {
        private int corePoolSize;
        private int maximumPoolSize;
        private long keepAliveTime;
        private volatile ThreadPoolExecutor executor;

        public TaskExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
            this.corePoolSize = corePoolSize;
            this.maximumPoolSize = maximumPoolSize;
            this.keepAliveTime = keepAliveTime;
        }

        public void execute(Runnable runnable) {
            // Double-checked creation on the volatile field builds one executor per TaskExecutor
            // even when several threads reach execute together.
            if (executor == null) {
                synchronized (this) {
                    if (executor == null) {
                        executor = new ThreadPoolExecutor(this.corePoolSize, // 核心池的大小
                                this.maximumPoolSize, // 最大线程数
                                this.keepAliveTime, // 核心线程数之外的空闲线程超过该时间将被终止
                                TimeUnit.MILLISECONDS, // 设置时间单位，毫秒
                                new LinkedBlockingQueue<Runnable>(10) // 设置线程池的阻塞队列容量为10
                        );
                    }
                }
            }

            executor.execute(runnable);
        }

        public void removeTask(Runnable runnable) {
            if (executor != null && !executor.isTerminated() && !executor.isShutdown()) {
                // remove only drops tasks still waiting in the queue; a task already running is
                // not interrupted.
                executor.remove(runnable);
            }
        }

    }
}
