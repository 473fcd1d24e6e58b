/*
 * Three-second busy flag: start sets running, then posts resetTask to a new HandlerThread with a
 * 3000 ms delay, and resetTask clears the flag. isRunning reports the flag in the meantime.
 */
package com.obdera.huabeisai.phone.main.ui;

import android.os.Handler;
import android.os.HandlerThread;

final class TimedTask {

    private Runnable resetTask;
    boolean running = false;

    public final void start() {
        running = true;
        HandlerThread handlerthread = new HandlerThread("doTask");
        handlerthread.start();
        (new Handler(handlerthread.getLooper())).postDelayed(resetTask, 3000L);
    }

    public final boolean isRunning() {
        return running;
    }

    public TimedTask() {
        // resetTask is built once here and reused by every call to start.
        resetTask = new TaskRunnable(this);
    }
}
