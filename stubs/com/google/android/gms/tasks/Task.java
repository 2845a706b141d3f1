// Stand-in for com.google.android.gms:play-services-tasks (Task), which no reachable registry serves.
// Only what the app uses on the tasks FirebaseMessaging returns. The stand-in tasks are complete when handed out,
// so a success listener runs at once on the calling thread.
package com.google.android.gms.tasks;

public final class Task<TResult> {

    private final TResult result;

    private Task(TResult result) {
        this.result = result;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result);
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        listener.onSuccess(result);
        return this;
    }
}
