/*
 * Shows an Indicator when a task starts and hides it on success or failure, checking isShowing
 * first. A cancelled CoreTask reports onFailure, so that hides it too.
 */
package flow.frame.async;

public class IndicatorListener<Result> extends TaskListenerImpl<Result> {

    private Indicator indicator;

    public IndicatorListener(Indicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onFailure(Throwable e) {
        super.onFailure(e);
        if (indicator.isShowing()) {
            indicator.hide();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!indicator.isShowing()) {
            indicator.show();
        }
    }

    @Override
    public void onSuccess(Result result) {
        super.onSuccess(result);
        if (indicator.isShowing()) {
            indicator.hide();
        }
    }
}
