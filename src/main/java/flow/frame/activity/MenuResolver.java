package flow.frame.activity;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public interface MenuResolver {
    void onCreateOptionsMenu(Menu menu, MenuInflater inflater);

    /**
     * @return true when the item is handled
     */
    boolean onOptionsItemSelected(MenuItem item);
}
