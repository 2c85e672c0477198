package flow.frame.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import flow.frame.lib.ActivityLauncher;

/**
 * A screen that runs inside an {@link AbsProxyActivity}: the host Activity forwards its
 * lifecycle, back key, results and menu here, and the proxy reaches the Activity through the
 * methods below. Created by reflection, so subclasses keep a public no-arg constructor.
 */
public class ActivityProxy extends LifeCycleImpl implements OnBackKeyListener, ResultResolver, MenuResolver {

    private Activity mActivity;
    private Context mResContext;
    private final MultiBackListener mBackListeners = new MultiBackListener();
    private final MultiResultResolver mResultResolvers = new MultiResultResolver();
    private final MultiMenuResolver mMenuResolvers = new MultiMenuResolver();

    /**
     * An Intent that opens the proxy class in the proxy Activity.
     */
    public static Intent newIntent(Context context, Class<? extends ActivityProxy> proxyClz) {
        return ActivityLauncher.getInstance().newIntent(context, proxyClz);
    }

    public static void startActivity(Context context, Intent intent) {
        ActivityLauncher.getInstance().startActivity(context, intent);
    }

    /**
     * Called once by the host before onCreate.
     */
    public void onAttach(@NonNull Activity activity, @NonNull Context context) {
        mActivity = activity;
        mResContext = context;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public Intent getIntent() {
        return mActivity.getIntent();
    }

    /**
     * The Context whose resources the screen uses.
     */
    public Context getResContext() {
        return mResContext;
    }

    public Context getResApplicationContext() {
        return mResContext.getApplicationContext();
    }

    public Resources getResources() {
        return mResContext.getResources();
    }

    public void finish() {
        mActivity.finish();
    }

    public void startActivity(Intent intent) {
        mActivity.startActivity(intent);
    }

    public void setContentView(int layoutResID) {
        mActivity.setContentView(layoutResID);
    }

    public void setContentView(View view) {
        mActivity.setContentView(view);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mActivity.setContentView(view, params);
    }

    public void addContentView(View view, ViewGroup.LayoutParams params) {
        mActivity.addContentView(view, params);
    }

    public <T extends View> T findViewById(int id) {
        return mActivity.findViewById(id);
    }

    public LayoutInflater getLayoutInflater() {
        return mActivity.getLayoutInflater();
    }

    public Window getWindow() {
        return mActivity.getWindow();
    }

    /**
     * Listeners are asked in the order added until one handles the key.
     */
    public void addBackKeyListener(OnBackKeyListener listener) {
        mBackListeners.add(listener);
    }

    public void addResultResolver(ResultResolver resolver) {
        mResultResolvers.add(resolver);
    }

    public void addMenuResolver(MenuResolver resolver) {
        mMenuResolvers.add(resolver);
    }

    @Override
    public boolean onBackKey() {
        return mBackListeners.onBackKey();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        return mResultResolvers.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        mMenuResolvers.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return mMenuResolvers.onOptionsItemSelected(item);
    }
}
