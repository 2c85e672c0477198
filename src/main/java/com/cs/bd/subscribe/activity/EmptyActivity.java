/*
 * Shows a blank activity that runs a stored callback once the user comes back to it.
 * startEmptyActivity keeps the IHandleIntent in a static field and launches the activity in a new
 * task with the subscribe flag. onResume uses isFromFirst to tell the first resume from a later
 * one; on the later one it runs the callback and finishes. A receiver registered in onCreate also
 * finishes the activity on the exit broadcast, but only after the first resume and only when it
 * was started for subscribe.
 */
package com.cs.bd.subscribe.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cs.bd.subscribe.R;
import com.cs.bd.subscribe.ad.IHandleIntent;
import com.cs.bd.subscribe.util.Logger;

public class EmptyActivity extends Activity {

    public static final String SUBSCRIBE_ACTIVITY_EXTRA = "subscribe";

    public static final String DESTORY_ACTIVITY_EXTRA = "com.cs.bd.subscribe.activity.EXIT_APP";

    /**
     * Static, so a later startEmptyActivity replaces the callback held for an earlier launch;
     * onDestroy clears it.
     */
    private static IHandleIntent mIntent;

    private BroadcastReceiver recvExit;

    boolean isFromFirst;
    boolean mIsSubScribe;

    public static void startEmptyActivity(Context context, IHandleIntent intent, boolean isSubscribe) {
        mIntent = intent;
        Logger.e("启动一个空 EmptyActivity");
        Intent i = new Intent(context, EmptyActivity.class);
        // NEW_TASK is needed because the given context may not be an activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(SUBSCRIBE_ACTIVITY_EXTRA,isSubscribe);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        Logger.w("EmptyActivity--onCreate");
        // Set here so the first onResume only clears the flag instead of running the callback.
        isFromFirst = true;

        mIsSubScribe = getIntent().getBooleanExtra(SUBSCRIBE_ACTIVITY_EXTRA,false);

         recvExit = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent.getAction().equals(DESTORY_ACTIVITY_EXTRA)){
                    // isFromFirst is false between the first resume and the user's return, that
                    // is, while the user is away.
                    if(!isFromFirst && mIsSubScribe){
                        Logger.w("EmptyActivity--onReceive");
                        finish();
                    }

                }
            }
        };
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(DESTORY_ACTIVITY_EXTRA);
        registerReceiver(recvExit ,iFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            mIntent = null;
            // Exceptions, such as from a receiver that is already unregistered, are swallowed so
            // onDestroy returns normally.
            unregisterReceiver(recvExit);
        } catch (Exception e) { }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.w("EmptyActivity--onResume"+isFromFirst);
        // The first resume only arms the flag; on coming back, the pending intent is handled and the activity closes.
        if (!isFromFirst) {
            isFromFirst = true;
            if (mIntent != null) {
                mIntent.hanldeIntent();
            }
            finish();
        } else {
            isFromFirst = false;
        }
    }

}
