package flow.frame.async;

/**
 * Something, such as an {@link Indicator}, that can cancel the work it is handed.
 */
public interface CancelableCtrl {
    void set(Cancelable cancelable);
}
