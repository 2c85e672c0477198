package flow.frame.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler that keeps only the latest message: each send drops the pending one, and
 * the message is handled only while its holder is still alive.
 */
public abstract class WeakRefLastMsgHandler<T> extends Handler {

    private static final int WHAT = 1;

    private final WeakReference<T> mRef;

    public WeakRefLastMsgHandler(T holder) {
        super(Looper.getMainLooper());
        mRef = new WeakReference<>(holder);
    }

    public void sendMsgDelayed(long delay) {
        removeMessages(WHAT);
        sendEmptyMessageDelayed(WHAT, delay);
    }

    public void clearAll() {
        removeCallbacksAndMessages(null);
    }

    @Override
    public final void handleMessage(Message msg) {
        T holder = mRef.get();
        if (holder != null) {
            onLastMessageLively(holder, msg);
        }
    }

    protected abstract void onLastMessageLively(@NonNull T holder, Message msg);
}
