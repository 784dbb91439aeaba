// Stand-in for the vivo union SDK's com.vivo.unionsdk.utils.SafetyTask (outside code, no registry serves it).
package com.vivo.unionsdk.utils;

/** 任务中抛出的异常只记日志，不让它打断所在线程。 */
public abstract class SafetyTask implements Runnable {
    public abstract void doTask();

    @Override
    public final void run() {
        try {
            doTask();
        } catch (RuntimeException e) {
            LOG.e("SafetyTask", "task failed: " + e);
        }
    }
}
