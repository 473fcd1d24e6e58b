/*
 * Runnable that, when run, clears the running flag of the TimedTask it was built with.
 */
package com.obdera.huabeisai.phone.main.ui;

final class TaskRunnable implements Runnable {

    final TimedTask timedTask;

    TaskRunnable(TimedTask timedtask) {
        super();
        timedTask = timedtask;
    }

    @Override
    public final void run() {
        timedTask.running = false;
    }
}
