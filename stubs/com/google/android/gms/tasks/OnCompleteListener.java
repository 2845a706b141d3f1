// Stand-in for com.google.android.gms:play-services-tasks (OnCompleteListener), which no reachable registry serves.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
