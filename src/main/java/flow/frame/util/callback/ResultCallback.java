/*
 * Callback mapping one parameter value to a returned result.
 */
package flow.frame.util.callback;

public interface ResultCallback<Params, Result> {
    Result onCall(Params params);
}
