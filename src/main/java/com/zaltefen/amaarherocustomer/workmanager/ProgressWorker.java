package com.zaltefen.amaarherocustomer.workmanager;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * Worker that logs progress steps 0, 50 and 100 around a one-second pause.
 */
public class ProgressWorker extends Worker {

    private static final String TAG = "ProgressWorker";
    private static final String PROGRESS = "PROGRESS";
    private static final long DELAY = 1000L;

    public ProgressWorker(
            @NonNull Context context,
            @NonNull WorkerParameters parameters) {
        super(context, parameters);
        logProgress(new Data.Builder().putInt(PROGRESS, 0).build());
    }

    /**
     * Progress is only logged and never published to WorkManager (the Worker's own
     * setProgressAsync is final in the WorkManager in use, so this one has its own name).
     */
    private void logProgress(Data data) {
        // The value was stored with putInt, so it is read back with getInt.
        Log.i(TAG, "setProgressAsync: ======>>>> "+data.getInt(PROGRESS, 0));
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            logProgress(new Data.Builder().putInt(PROGRESS, 50).build());
            // If the sleep is interrupted, the exception is ignored and the worker still reports
            // 100 and success.
            Thread.sleep(DELAY);
        } catch (InterruptedException exception) {
        }
        logProgress(new Data.Builder().putInt(PROGRESS, 100).build());
        return Result.success();
    }
}
