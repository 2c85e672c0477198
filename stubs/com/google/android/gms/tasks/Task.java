/*
 * Stand-in for Google Play services' com.google.android.gms.tasks.Task: a task that has completed,
 * whose listeners are called when they are added.
 */
package com.google.android.gms.tasks;

public class Task<T> {
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
