/*
 * Base lifecycle node that forwards each lifecycle callback to its registered child lifecycles in
 * registration order and records whether it is resumed. Children are attached and detached through
 * register and unregister. Each dispatch loop tolerates children that unregister themselves during
 * the callback.
 */
package flow.frame.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import flow.frame.util.DataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @see ILifeCycle
 */
public class LifeCycleImpl implements ILifeCycle {

    public static final String TAG = "LifeCycleImpl";
    /**
     * Children in dispatch order. ArrayList.add always succeeds, so the same child registered
     * twice is stored twice and receives each callback twice.
     */
    private final List<ILifeCycle> mAttachedLifeCycles = new ArrayList<>();
    private boolean mResumed;

    public boolean isResumed() {
        return mResumed;
    }

    @Override
    public void onAttach(ILifeCycle host) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The size is read again on every pass, so a child registered during the dispatch is also
        // called.
        for (int i = 0; i < mAttachedLifeCycles.size(); ++i) {
            final ILifeCycle cycle = DataUtil.get(mAttachedLifeCycles, i);
            if (cycle != null) {
                cycle.onCreate(savedInstanceState);
                // If the entry at i changed, the child removed itself. Stepping i back makes the
                // element that shifted into slot i get its turn. For example, with [A,B,C], if A
                // unregisters during onCreate the list becomes [B,C]. i goes from 0 to -1 and back
                // to 0, so B is still called.
                if (DataUtil.get(mAttachedLifeCycles, i) != cycle) {
                    --i;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        for (int i = 0; i < mAttachedLifeCycles.size(); ++i) {
            final ILifeCycle cycle = DataUtil.get(mAttachedLifeCycles, i);
            if (cycle != null) {
                cycle.onDestroy();
                if (DataUtil.get(mAttachedLifeCycles, i) != cycle) {
                    --i;
                }
            }
        }
    }

    @Override
    public void onDetach(ILifeCycle host) {
    }

    @Override
    public void onPause() {
        // The flag is cleared before the children are notified, so isResumed is already false
        // while they run.
        mResumed = false;
        for (int i = 0; i < mAttachedLifeCycles.size(); ++i) {
            final ILifeCycle cycle = DataUtil.get(mAttachedLifeCycles, i);
            if (cycle != null) {
                cycle.onPause();
                if (DataUtil.get(mAttachedLifeCycles, i) != cycle) {
                    --i;
                }
            }
        }
    }

    @Override
    public void onResume() {
        // The flag is set before dispatching, so children checking isResumed on this node see
        // true.
        mResumed = true;
        for (int i = 0; i < mAttachedLifeCycles.size(); ++i) {
            final ILifeCycle cycle = DataUtil.get(mAttachedLifeCycles, i);
            if (cycle != null) {
                cycle.onResume();
                if (DataUtil.get(mAttachedLifeCycles, i) != cycle) {
                    --i;
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        for (int i = 0; i < mAttachedLifeCycles.size(); ++i) {
            final ILifeCycle cycle = DataUtil.get(mAttachedLifeCycles, i);
            if (cycle != null) {
                cycle.onSaveInstanceState(outState);
                if (DataUtil.get(mAttachedLifeCycles, i) != cycle) {
                    --i;
                }
            }
        }
    }

    @Override
    public void onStart() {
        for (int i = 0; i < mAttachedLifeCycles.size(); ++i) {
            final ILifeCycle cycle = DataUtil.get(mAttachedLifeCycles, i);
            if (cycle != null) {
                cycle.onStart();
                if (DataUtil.get(mAttachedLifeCycles, i) != cycle) {
                    --i;
                }
            }
        }
    }

    @Override
    public void onStop() {
        for (int i = 0; i < mAttachedLifeCycles.size(); ++i) {
            final ILifeCycle cycle = DataUtil.get(mAttachedLifeCycles, i);
            if (cycle != null) {
                cycle.onStop();
                if (DataUtil.get(mAttachedLifeCycles, i) != cycle) {
                    --i;
                }
            }
        }
    }

    @Override
    public void register(@NonNull ILifeCycle cycle) {
        // Registering a node with itself is rejected.
        if (cycle == this) {
            throw new IllegalStateException();
        }
        if (mAttachedLifeCycles.add(cycle)) {
            cycle.onAttach(this);
        }
    }

    @Override
    public boolean unregister(@NonNull ILifeCycle cycle) {
        // List.remove drops only the first occurrence. A child registered twice stays attached
        // once, and onDetach runs only for the removed copy.
        if (mAttachedLifeCycles.remove(cycle)) {
            cycle.onDetach(this);
            return true;
        }
        return false;
    }
}
