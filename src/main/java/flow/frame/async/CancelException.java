package flow.frame.async;

/**
 * The failure a cancelled task reports.
 */
public class CancelException extends Exception {

    public CancelException() {
        super("Task cancelled");
    }
}
