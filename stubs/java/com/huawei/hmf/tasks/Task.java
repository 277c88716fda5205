// Stand-in for Huawei's hmf tasks: a finished task that reports to its listeners on the main thread.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * Unlike the real hmf Task, this one is always already finished and lacks isSuccessful and
 * getResult.
 */
public class Task<T> {
    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> success(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> failure(Exception exception) {
        return new Task<>(null, exception);
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        if (exception == null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
        }
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(exception));
        }
        return this;
    }
}
