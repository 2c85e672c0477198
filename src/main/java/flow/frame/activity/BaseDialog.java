package flow.frame.activity;

import android.app.Dialog;
import android.support.annotation.NonNull;

/**
 * A Dialog shown over a proxy screen's Activity.
 */
public class BaseDialog extends Dialog {

    protected final ActivityProxy mHost;

    public BaseDialog(@NonNull ActivityProxy host, int themeResId) {
        super(host.getActivity(), themeResId);
        mHost = host;
    }
}
