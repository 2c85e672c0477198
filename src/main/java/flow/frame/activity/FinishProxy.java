package flow.frame.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * The default proxy when the Intent names none that can be made: it closes the Activity.
 */
public class FinishProxy extends ActivityProxy {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
