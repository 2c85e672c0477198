/*
 * Records cancellation as a thread-safe flag: cancel sets it, isCleared reads it, and nothing
 * resets it.
 */
package flow.frame.async;

import java.util.concurrent.atomic.AtomicBoolean;

public class CancelableImpl implements Cancelable {
    private final AtomicBoolean cleared = new AtomicBoolean(false);

    @Override
    public void cancel() {
        cleared.set(true);
    }

    public boolean isCleared() {
        return cleared.get();
    }
}
