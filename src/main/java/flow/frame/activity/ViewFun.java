/*
 * A Fun that forwards view, window and content-view calls to its host FunProxy. Each method calls
 * getHost, so the Fun must be attached before any of them is used.
 */
package flow.frame.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 带有View子系统支持的{@link Fun}
 */
public abstract class ViewFun extends Fun {

    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getHost().addContentView(view, params);
    }

    public <T extends View> T findViewById(int id) {
        return getHost().findViewById(id);
    }

    public LayoutInflater getLayoutInflater() {
        return getHost().getLayoutInflater();
    }

    public Window getWindow() {
        return getHost().getWindow();
    }

    public void setContentView(int layoutResID) {
        getHost().setContentView(layoutResID);
    }

    public void setContentView(View view) {
        getHost().setContentView(view);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getHost().setContentView(view, params);
    }
}
