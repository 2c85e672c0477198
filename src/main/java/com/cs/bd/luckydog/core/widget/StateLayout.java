/*
 * A FrameLayout that switches between its own content and overlay views for progress, empty and
 * error, driven by a StateCtrl. The controller passes each State object to the constructor's
 * callback, which binds it to this layout, and the non-content states then inflate and add their
 * view. The public show methods go through the current state, which moves to the target state
 * unless it is already in it. The content state records child visibility when it stops and puts it
 * back when it restarts. An Indicator wraps the progress state for callers that expect one, and
 * clicks on the error or empty view run the refresh callback.
 */
package com.cs.bd.luckydog.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.cs.bd.luckydog.core.R;

import flow.frame.async.Indicator;
import flow.frame.util.StateCtrl;
import flow.frame.util.callback.Callback;
import flow.frame.util.callback.SimpleCallback;

public class StateLayout extends FrameLayout implements IStateView {

    public static final String TAG = "ProgressLayout";
    private static final int DEF_PROGRESS_LAYOUT = R.layout.layout_loading;
    private static final boolean DEF_HIDE_CONTENT_BEFORE_PROGRESS = true;
    /**
     * Defaults to true. When set, content children are made invisible while the progress view is
     * shown.
     */
    boolean hideContentBeforeProgress;
    int progressLayout;
    /**
     * This and the other ids below are -1 when the attribute is missing. A layout id of zero or
     * less makes that state's setup throw, and a button id of zero or less makes the whole view
     * the refresh target.
     */
    int errLayout;
    int errRefreshBtn;
    int emptyLayout;
    int emptyRefreshBtn;
    /**
     * Each State object the controller hands over is bound to this layout here. For the
     * non-content states, that is also when their view is inflated and added.
     */
    final StateCtrl<State> stateCtrl = new StateCtrl<>(new Callback<State>() {
        @Override
        public void onCall(State value) {
            value.setup(StateLayout.this);
        }
    });
    /**
     * Cached and rebuilt only when a different hideAction reference is passed in.
     */
    private Indicator indicator;
    private Callback<Void> mRefreshCallback;
    private Callback<StateLayout> hideAction;//记录传入哪个了

    public StateLayout(@NonNull Context context) {
        this(context, null);
    }

    public StateLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StateLayout);
        hideContentBeforeProgress = ta.getBoolean(R.styleable.StateLayout_hideContentBeforeProgress, DEF_HIDE_CONTENT_BEFORE_PROGRESS);
        progressLayout = ta.getResourceId(R.styleable.StateLayout_progressLayout, DEF_PROGRESS_LAYOUT);
        errLayout = ta.getResourceId(R.styleable.StateLayout_errLayout, -1);
        errRefreshBtn = ta.getResourceId(R.styleable.StateLayout_errRefreshBtn, -1);
        emptyLayout = ta.getResourceId(R.styleable.StateLayout_emptyLayout, -1);
        emptyRefreshBtn = ta.getResourceId(R.styleable.StateLayout_emptyRefreshBtn, -1);
        ta.recycle();
    }

    /**
     * Hiding returns to the content. A new anonymous callback is made on each call, so each call
     * here also builds a new Indicator.
     */
    public Indicator getIndicator() {
        return getIndicator(new Callback<StateLayout>() {
            @Override
            public void onCall(StateLayout value) {
                value.showContent();
            }
        });
    }

    /**
     * isShowing is true only while the current state is a ProgressState. hide passes this layout
     * to hideAction, which may be null.
     */
    public Indicator getIndicator(@Nullable final Callback<StateLayout> hideAction) {
        if (this.hideAction != hideAction || indicator == null) {
            this.hideAction = hideAction;
            this.indicator = new Indicator() {
                @Override
                public void hide() {
                    SimpleCallback.call(hideAction, StateLayout.this);
                }

                @Override
                public boolean isShowing() {
                    return stateCtrl.getCurrent() instanceof ProgressState;
                }

                @Override
                public void show() {
                    StateLayout.this.showProgress();
                }
            };
        }
        return indicator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Starts in the content state once XML children exist, so ContentState can record them
        // later.
        stateCtrl.start(ContentState.class);
    }

    /**
     * Starts ContentState lazily when no state has begun yet, as happens when the layout is built
     * in code and onFinishInflate never runs.
     */
    private State currentState() {
        if (stateCtrl.getCurrent() == null) {
            stateCtrl.start(ContentState.class);
        }
        return stateCtrl.getCurrent();
    }

    public StateLayout setRefreshCallback(Callback<Void> refreshCallback) {
        this.mRefreshCallback = refreshCallback;
        return this;
    }

    @Override
    public void showContent() {
        currentState().showContent();
    }

    @Override
    public void showEmpty() {
        currentState().showEmpty();
    }

    @Override
    public void showError() {
        currentState().showError();
    }

    @Override
    public void showProgress() {
        currentState().showProgress();
    }

    public static class ContentState extends State {

        /**
         * Maps each child's hashCode() to the visibility it had when the content state last
         * stopped.
         */
        private final SparseIntArray visibleMap = new SparseIntArray();

        @Override
        public void onStart(@Nullable Object arg) {
            super.onStart(arg);
            // On the first start nothing has been recorded, so children keep their current
            // visibility.
            if (visibleMap.size() == 0) {
                return;
            }
            // Overlay views added by the other states are children too. Their recorded visibility,
            // usually INVISIBLE, is restored along with the content's.
            final int N = layout.getChildCount();
            for (int i = 0; i < N; i++) {
                View child = layout.getChildAt(i);
                int key = child.hashCode();
                if (visibleMap.indexOfKey(key) >= 0) {
                    child.setVisibility(visibleMap.get(key));
                }
            }
        }

        @Override
        public void onStop() {
            super.onStop();
            //记录所有子控件的可见性
            final int N = layout.getChildCount();
            for (int i = 0; i < N; i++) {
                View child = layout.getChildAt(i);
                visibleMap.put(child.hashCode(), child.getVisibility());
            }
            //需要隐藏子控件
            if (nextState == ProgressState.class && layout.hideContentBeforeProgress) {
                // INVISIBLE keeps the children's space in the layout. The next start of
                // ContentState restores the recorded values.
                int N1 = layout.getChildCount();
                for (int i = 0; i < N1; i++) {
                    layout.getChildAt(i).setVisibility(View.INVISIBLE);
                }
            }

        }
    }

    public static class EmptyState extends State implements OnClickListener {

        private View emptyView;

        @Override
        public void onClick(View v) {
            // Only runs the refresh callback. The state change is left to whatever that callback
            // calls.
            SimpleCallback.call(layout.mRefreshCallback);
        }

        @Override
        public void onStart(@Nullable Object arg) {
            super.onStart(arg);
            emptyView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStop() {
            super.onStop();
            emptyView.setVisibility(View.INVISIBLE);
        }

        @Override
        void setup(StateLayout layout) {
            super.setup(layout);
            // Without an emptyLayout attribute the id is -1, so entering this state throws.
            if (layout.emptyLayout <= 0) {
                throw new IllegalStateException();
            }
            View emptyView = LayoutInflater.from(layout.getContext()).inflate(layout.emptyLayout, layout, false);
            View btRefresh;
            if (layout.emptyRefreshBtn > 0) {
                btRefresh = emptyView.findViewById(layout.emptyRefreshBtn);
            } else {
                btRefresh = emptyView;
            }
            btRefresh.setOnClickListener(this);
            // Added after the existing children, so the FrameLayout draws it above them.
            layout.addView(emptyView);
            this.emptyView = emptyView;
        }
    }

    public static class ErrorState extends State implements OnClickListener {

        private View errView;

        @Override
        public void onClick(View v) {
            SimpleCallback.call(layout.mRefreshCallback);
        }

        @Override
        public void onStart(@Nullable Object arg) {
            super.onStart(arg);
            errView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStop() {
            super.onStop();
            errView.setVisibility(View.INVISIBLE);
        }

        @Override
        void setup(StateLayout layout) {
            super.setup(layout);
            if (layout.errLayout <= 0) {
                throw new IllegalStateException();
            }
            View errView = LayoutInflater.from(layout.getContext()).inflate(layout.errLayout, layout, false);
            View btRefresh;
            if (layout.errRefreshBtn > 0) {
                btRefresh = errView.findViewById(layout.errRefreshBtn);
            } else {
                btRefresh = errView;
            }
            btRefresh.setOnClickListener(this);
            layout.addView(errView);
            this.errView = errView;
        }
    }

    public static class ProgressState extends State {

        private View progressView;

        @Override
        public void onStart(@Nullable Object arg) {
            super.onStart(arg);
            progressView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStop() {
            super.onStop();
            progressView.setVisibility(View.INVISIBLE);
        }

        @Override
        void setup(StateLayout layout) {
            super.setup(layout);
            if (layout.progressLayout <= 0) {
                throw new IllegalStateException();
            }
            View progressView = LayoutInflater.from(layout.getContext()).inflate(layout.progressLayout, layout, false);
            // Making the overlay clickable lets it take touches, so taps don't reach the content
            // beneath it while progress shows.
            progressView.setClickable(true);
            progressView.setLongClickable(true);
            progressView.setFocusableInTouchMode(true);
            layout.addView(progressView);
            this.progressView = progressView;
        }
    }

    /**
     * The base state. Each show method is a no-op when already in its target state, so repeated
     * calls don't stop and restart a state.
     */
    public static class State extends StateCtrl.State {

        protected StateLayout layout;

        void setup(StateLayout layout) {
            this.layout = layout;
        }

        public void showContent() {
            if (!(this instanceof ContentState))
                moveTo(ContentState.class);
        }

        /**
         * Package-private, but StateLayout in the same file reaches it through showEmpty.
         */
        void showEmpty() {
            if (!(this instanceof EmptyState))
                moveTo(EmptyState.class);
        }

        void showError() {
            if (!(this instanceof ErrorState))
                moveTo(ErrorState.class);
        }

        public void showProgress() {
            if (!(this instanceof ProgressState))
                moveTo(ProgressState.class);
        }

    }
}
