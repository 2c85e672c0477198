/*
 * Work that can be stopped; CancelableCtrl.set takes one in order to cancel it.
 */
package flow.frame.async;

public interface Cancelable {
    void cancel();
}
