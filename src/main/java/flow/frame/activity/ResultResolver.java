package flow.frame.activity;

import android.content.Intent;
import android.support.annotation.Nullable;

public interface ResultResolver {
    /**
     * @return true when the result is handled
     */
    boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent data);
}
