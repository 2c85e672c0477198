/*
 * Overrides only load; every other behavior comes from TaskState.
 */
package flow.frame.async.requester;

import android.support.annotation.NonNull;

import flow.frame.async.Task;

/**
 * 空闲状态：加载时进入加载中状态
 */
public class IdleState extends TaskState {

    public static final String TAG = "IdleState";

    @NonNull
    @Override
    Task load() {
        // Returns whatever the LoadingState that moveTo gives back produces from its own load.
        return moveTo(LoadingState.class).load();
    }
}
