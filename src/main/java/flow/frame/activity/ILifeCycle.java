package flow.frame.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * The Activity callbacks, as a tree: a host forwards each callback to the cycles registered with
 * it.
 */
public interface ILifeCycle {

    void onAttach(ILifeCycle host);

    void onDetach(ILifeCycle host);

    void onCreate(@Nullable Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onSaveInstanceState(@NonNull Bundle outState);

    void register(@NonNull ILifeCycle cycle);

    boolean unregister(@NonNull ILifeCycle cycle);
}
