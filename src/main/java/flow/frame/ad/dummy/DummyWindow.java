/*
 * Gives the abstract android.view.Window a body with no real window behind it. Its only state is
 * the window manager, which getWindowManager returns once setWindowManager has stored it and which
 * is null before that. Every other override is an empty stub, and those that return a value give
 * null, 0 or false, so content views, panels, colors and dispatched input events are all dropped.
 */
package flow.frame.ad.dummy;

import android.content.Context;
import android.view.WindowManager;

/**
 * The window a {@link DummyActivity} hands out to SDKs that ask for one: it shows nothing, and
 * gives the host's window manager.
 */
public class DummyWindow extends android.view.Window {
    /**
     * Null until setWindowManager is called, and only the override below reads it.
     */
    private WindowManager mWindowManager;

    /**
     * Passes the context to Window and sets no manager, so getWindowManager returns null until
     * setWindowManager runs.
     */
    public DummyWindow(Context context) {
        super(context);
    }

    /**
     * Stores the manager as given, with no null check, and a later call replaces it.
     */
    public void setWindowManager(WindowManager windowManager) {
        mWindowManager = windowManager;
    }

    /**
     * Returns the field rather than the base class's manager, so only the manager given to
     * setWindowManager above is handed out.
     */
    @Override
    public WindowManager getWindowManager() {
        return mWindowManager;
    }

    /**
     * From here on the abstract Window methods are stubbed: calls that add or set content do
     * nothing, so no view is ever attached to this window.
     */
    @Override public void addContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) { }
    @Override public void alwaysReadCloseOnTouchAttr() { }
    @Override public void clearContentView() { }
    @Override public void closeAllPanels() { }
    @Override public void closePanel(int featureId) { }
    /**
     * The focus and the decor view are both null, so a caller that asks for the window's views
     * gets null and must cope with that.
     */
    @Override public android.view.View getCurrentFocus() { return null; }
    @Override public android.view.View getDecorView() { return null; }
    /**
     * No inflater is given, so code that inflates through this window gets null.
     */
    @Override public android.view.LayoutInflater getLayoutInflater() { return null; }
    @Override public int getNavigationBarColor() { return 0; }
    @Override public int getStatusBarColor() { return 0; }
    @Override public int getVolumeControlStream() { return 0; }
    @Override public void invalidatePanelMenu(int featureId) { }
    /**
     * Reported as not floating and with no shortcut keys.
     */
    @Override public boolean isFloating() { return false; }
    @Override public boolean isShortcutKey(int keyCode, android.view.KeyEvent event) { return false; }
    @Override protected void onActive() { }
    @Override public void onConfigurationChanged(android.content.res.Configuration newConfig) { }
    @Override public void onMultiWindowModeChanged() { }
    @Override public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) { }
    @Override public void openPanel(int featureId, android.view.KeyEvent event) { }
    @Override public android.view.View peekDecorView() { return null; }
    @Override public boolean performContextMenuIdentifierAction(int id, int flags) { return false; }
    @Override public boolean performPanelIdentifierAction(int featureId, int id, int flags) { return false; }
    @Override public boolean performPanelShortcut(int featureId, int keyCode, android.view.KeyEvent event, int flags) { return false; }
    @Override public void restoreHierarchyState(android.os.Bundle savedInstanceState) { }
    /**
     * No hierarchy state is saved, and restoreHierarchyState above ignores whatever bundle it
     * gets.
     */
    @Override public android.os.Bundle saveHierarchyState() { return null; }
    @Override public void setBackgroundDrawable(android.graphics.drawable.Drawable drawable) { }
    @Override public void setChildDrawable(int featureId, android.graphics.drawable.Drawable drawable) { }
    @Override public void setChildInt(int featureId, int value) { }
    @Override public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) { }
    @Override public void setContentView(android.view.View view) { }
    @Override public void setContentView(int layoutResID) { }
    @Override public void setDecorCaptionShade(int decorCaptionShade) { }
    @Override public void setFeatureDrawable(int featureId, android.graphics.drawable.Drawable drawable) { }
    @Override public void setFeatureDrawableAlpha(int featureId, int alpha) { }
    @Override public void setFeatureDrawableResource(int featureId, int resId) { }
    @Override public void setFeatureDrawableUri(int featureId, android.net.Uri uri) { }
    @Override public void setFeatureInt(int featureId, int value) { }
    @Override public void setNavigationBarColor(int color) { }
    @Override public void setResizingCaptionDrawable(android.graphics.drawable.Drawable drawable) { }
    @Override public void setStatusBarColor(int color) { }
    @Override public void setTitle(CharSequence title) { }
    @Override public void setTitleColor(int textColor) { }
    @Override public void setVolumeControlStream(int streamType) { }
    /**
     * Each superDispatch call returns false, telling the caller that this window did not consume
     * the event.
     */
    @Override public boolean superDispatchGenericMotionEvent(android.view.MotionEvent event) { return false; }
    @Override public boolean superDispatchKeyEvent(android.view.KeyEvent event) { return false; }
    @Override public boolean superDispatchKeyShortcutEvent(android.view.KeyEvent event) { return false; }
    @Override public boolean superDispatchTouchEvent(android.view.MotionEvent event) { return false; }
    @Override public boolean superDispatchTrackballEvent(android.view.MotionEvent event) { return false; }
    /**
     * Input queues, key events and surfaces are not taken over, and the callbacks given here are
     * never stored or called.
     */
    @Override public void takeInputQueue(android.view.InputQueue.Callback callback) { }
    @Override public void takeKeyEvents(boolean get) { }
    @Override public void takeSurface(android.view.SurfaceHolder.Callback2 callback) { }
    @Override public void togglePanel(int featureId, android.view.KeyEvent event) { }
}
