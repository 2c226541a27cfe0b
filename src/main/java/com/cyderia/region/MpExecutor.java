/*
 * Runs submitted MpTask objects one at a time, in order, on a single background thread. init
 * builds the instance, which starts the thread. submit queues work, and the worker takes each
 * task, calls prepare with the stored context and then execute.
 */
package com.cyderia.region;

import android.content.Context;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 *  MapService任务执行器
 */
public class MpExecutor {
    private static MpExecutor instance;

    private Context context;
    private BlockingQueue<MpTask> taskQueue;
    private Thread workerThread;

    private MpExecutor(Context context) {
        this.context = context;
        this.taskQueue = new LinkedBlockingQueue<>();
        this.workerThread = new Thread(worker, "mp-executor");

        this.workerThread.start();
    }

    /**
     * 系统初始化
     * @param context 上下文
     */
    public static void init(Context context) {
        // Each call builds a new executor with its own new thread and replaces the stored
        // instance.
        instance = new MpExecutor(context);
    }

    /**
     * 获取执行器单实例
     * @return  MpExecutor
     */
    public static MpExecutor getInstance() {
        // This returns null until init has run.
        return instance;
    }

    /**
     * 提交任务
     * @param task task
     */
    public void submit(MpTask task) {
        try {
            // The queue has no capacity limit, so put does not wait for room.
            this.taskQueue.put(task);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private Runnable worker = new Runnable() {
        @Override
        public void run() {
            while (true) {
                // The thread waits in take until a task arrives. It pauses 100 ms after each task.
                // Interrupts and runtime exceptions are printed, and the loop continues with the
                // next task.
                try {
                    MpTask task = taskQueue.take();
                    task.prepare(context);
                    task.execute();

                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                } catch (RuntimeException ex) {
                    ex.printStackTrace();
                }
            }
        }
    };
}
