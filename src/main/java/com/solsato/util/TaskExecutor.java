/*
 * Holds one process-wide fixed pool of 50 threads that callers share for background tasks.
 */
package com.solsato.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor {

    //启动50个线程处理接收到的消息
    public static ExecutorService executor = Executors.newFixedThreadPool(50);

}
