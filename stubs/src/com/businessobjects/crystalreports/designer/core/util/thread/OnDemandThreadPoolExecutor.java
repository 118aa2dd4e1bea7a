// Stand-in for the designer's thread pool: runs tasks in order on up to maxThreads daemon threads
// named after the pool; a thread idle for keepAliveMs ends.
package com.businessobjects.crystalreports.designer.core.util.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class OnDemandThreadPoolExecutor extends ThreadPoolExecutor
{
    public OnDemandThreadPoolExecutor(final String name, int maxThreads, int keepAliveMs)
    {
        super(maxThreads, maxThreads, keepAliveMs, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory()
                {
                    public Thread newThread(Runnable task)
                    {
                        Thread thread = new Thread(task, name);
                        thread.setDaemon(true);
                        return thread;
                    }
                });
        allowCoreThreadTimeOut(true);
    }
}
