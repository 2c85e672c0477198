package flow.frame.async;

/**
 * Shows that a task is running, e.g. a loading dialog.
 */
public interface Indicator {
    void show();

    void hide();

    boolean isShowing();
}
