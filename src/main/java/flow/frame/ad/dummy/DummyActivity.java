/*
 * An Activity that the system never launches, built instead around an existing Context: the
 * constructor attaches that context as base and uses reflection to put a DummyApplication into the
 * Activity's mApplication field. Most overrides then forward to the wrapped context, such as
 * system services, window manager, component callbacks and activity starts, while the package
 * manager and window are replaced by fresh Dummy wrappers on every call. Failures in findViewById
 * and unbindService are caught and logged rather than thrown.
 */
package flow.frame.ad.dummy;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import flow.frame.util.ContextUtil;
import flow.frame.util.FlowLog;

import java.lang.reflect.Field;

public class DummyActivity extends Activity {
    public static final String TAG = "DummyActivity";

    private final Context mContext;
    private final String mPkgName;

    private DummyApplication mApp;

    public DummyActivity(Context $context) {
        // Attaching the given context as base makes every Context method not overridden in this
        // class delegate to it.
        attachBaseContext($context);

        this.mContext = $context;
        this.mPkgName = $context.getPackageName();

        try {
            // 通过反射把 Activity 的 mApplication 替换为 DummyApplication
            Field mApplicationField = getField(Activity.class, "mApplication");
            mApplicationField.setAccessible(true);
            Application nativeApplication = ContextUtil.getApplication(mContext);

            mApp = new DummyApplication();
            mApp.invokeAttach(nativeApplication);
            mApplicationField.set(this, mApp);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Walks up the class hierarchy recursively: a field not declared on cls is looked up on its
     * superclass, and passing the top of the hierarchy reaches null and throws
     * NoSuchFieldException.
     */
    public static Field getField(Class cls, String fieldName) throws NoSuchFieldException {
        if (cls == null) {
            throw new NoSuchFieldException("Error field !");
        }

        Field field = null;
        try {
            field = cls.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            field = getField(cls.getSuperclass(), fieldName);
        }

        return field;
    }

    @Override
    public <T extends View> T findViewById(int id) {
        View target = null;
        try {
            target=super.findViewById(id);
        }catch (Throwable e){
            e.printStackTrace();
        }
        // Returns null when the lookup throws, so callers must handle a null view.
        return (T) target;
    }

    @Override
    public Context getApplicationContext() {
        return mApp!=null?mApp:getApplication();
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        return super.getApplicationInfo();
    }

    public Context getContext() {
        return this;
    }

    @Override
    public PackageManager getPackageManager() {
        // A new wrapper is built on every call from the real package manager, this package name
        // and the wrapped context.
        return new DummyPackageManager(mContext.getPackageManager(), mPkgName, mContext);
    }

    @Override
    public Object getSystemService(String name) {
        return mContext.getSystemService(name);
    }

    @Override
    public Window getWindow() {
        FlowLog.e(TAG, "getWindow");
        DummyWindow window = new DummyWindow(mContext);
        // If the wrapped context is itself an Activity its window manager is used; otherwise
        // getWindowManager supplies the WINDOW_SERVICE of the wrapped context.
        if (mContext instanceof Activity) {
            window.setWindowManager(((Activity) mContext).getWindowManager());
        } else {
            window.setWindowManager(getWindowManager());
        }
        return window;
    }

    @Override
    public WindowManager getWindowManager() {
        return (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public void registerComponentCallbacks(ComponentCallbacks callback) {
        mContext.registerComponentCallbacks(callback);
    }

    @Override
    public void startActivities(Intent[] intents) {
        mContext.startActivities(intents);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        mContext.startActivities(intents, options);
    }

    @Override
    public void startActivity(Intent intent) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, since there is no task to start into.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode, null);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // No result is ever delivered: requestCode is dropped and the intent is started as a plain
        // startActivity.
        startActivity(intent, options);
    }

    @Override
    public boolean startActivityIfNeeded(@NonNull Intent intent, int
            requestCode) {
        // Refuses without starting anything.
        return false;
    }

    @Override
    public boolean startActivityIfNeeded(@NonNull Intent intent, int
            requestCode, @Nullable Bundle options) {
        return false;
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        try {
            super.unbindService(conn);
        } catch (Throwable err) {
            FlowLog.e(TAG, "AdReplaceContext unbindService error", err);
        }
    }

    @Override
    public void unregisterComponentCallbacks(ComponentCallbacks callback) {
        mContext.unregisterComponentCallbacks(callback);
    }
}
