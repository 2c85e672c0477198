package flow.frame.ad.dummy;

import android.content.Context;
import android.view.WindowManager;

/**
 * The window a {@link DummyActivity} hands out to SDKs that ask for one: it shows nothing, and
 * gives the host's window manager.
 */
public class DummyWindow extends android.view.Window {
    private WindowManager mWindowManager;

    public DummyWindow(Context context) {
        super(context);
    }

    public void setWindowManager(WindowManager windowManager) {
        mWindowManager = windowManager;
    }

    @Override
    public WindowManager getWindowManager() {
        return mWindowManager;
    }

    @Override public void addContentView(android.view.View a0, android.view.ViewGroup.LayoutParams a1) { }
    @Override public void alwaysReadCloseOnTouchAttr() { }
    @Override public void clearContentView() { }
    @Override public void closeAllPanels() { }
    @Override public void closePanel(int a0) { }
    @Override public android.view.View getCurrentFocus() { return null; }
    @Override public android.view.View getDecorView() { return null; }
    @Override public android.view.LayoutInflater getLayoutInflater() { return null; }
    @Override public int getNavigationBarColor() { return 0; }
    @Override public int getStatusBarColor() { return 0; }
    @Override public int getVolumeControlStream() { return 0; }
    @Override public void invalidatePanelMenu(int a0) { }
    @Override public boolean isFloating() { return false; }
    @Override public boolean isShortcutKey(int a0, android.view.KeyEvent a1) { return false; }
    @Override protected void onActive() { }
    @Override public void onConfigurationChanged(android.content.res.Configuration a0) { }
    @Override public void onMultiWindowModeChanged() { }
    @Override public void onPictureInPictureModeChanged(boolean a0) { }
    @Override public void openPanel(int a0, android.view.KeyEvent a1) { }
    @Override public android.view.View peekDecorView() { return null; }
    @Override public boolean performContextMenuIdentifierAction(int a0, int a1) { return false; }
    @Override public boolean performPanelIdentifierAction(int a0, int a1, int a2) { return false; }
    @Override public boolean performPanelShortcut(int a0, int a1, android.view.KeyEvent a2, int a3) { return false; }
    @Override public void restoreHierarchyState(android.os.Bundle a0) { }
    @Override public android.os.Bundle saveHierarchyState() { return null; }
    @Override public void setBackgroundDrawable(android.graphics.drawable.Drawable a0) { }
    @Override public void setChildDrawable(int a0, android.graphics.drawable.Drawable a1) { }
    @Override public void setChildInt(int a0, int a1) { }
    @Override public void setContentView(android.view.View a0, android.view.ViewGroup.LayoutParams a1) { }
    @Override public void setContentView(android.view.View a0) { }
    @Override public void setContentView(int a0) { }
    @Override public void setDecorCaptionShade(int a0) { }
    @Override public void setFeatureDrawable(int a0, android.graphics.drawable.Drawable a1) { }
    @Override public void setFeatureDrawableAlpha(int a0, int a1) { }
    @Override public void setFeatureDrawableResource(int a0, int a1) { }
    @Override public void setFeatureDrawableUri(int a0, android.net.Uri a1) { }
    @Override public void setFeatureInt(int a0, int a1) { }
    @Override public void setNavigationBarColor(int a0) { }
    @Override public void setResizingCaptionDrawable(android.graphics.drawable.Drawable a0) { }
    @Override public void setStatusBarColor(int a0) { }
    @Override public void setTitle(CharSequence a0) { }
    @Override public void setTitleColor(int a0) { }
    @Override public void setVolumeControlStream(int a0) { }
    @Override public boolean superDispatchGenericMotionEvent(android.view.MotionEvent a0) { return false; }
    @Override public boolean superDispatchKeyEvent(android.view.KeyEvent a0) { return false; }
    @Override public boolean superDispatchKeyShortcutEvent(android.view.KeyEvent a0) { return false; }
    @Override public boolean superDispatchTouchEvent(android.view.MotionEvent a0) { return false; }
    @Override public boolean superDispatchTrackballEvent(android.view.MotionEvent a0) { return false; }
    @Override public void takeInputQueue(android.view.InputQueue.Callback a0) { }
    @Override public void takeKeyEvents(boolean a0) { }
    @Override public void takeSurface(android.view.SurfaceHolder.Callback2 a0) { }
    @Override public void togglePanel(int a0, android.view.KeyEvent a1) { }
}
