/*
 * Stand-in for Firebase Cloud Messaging (no Firebase service here). subscribeToTopic keeps the
 * topic and returns a task that has completed.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging sInstance = new FirebaseMessaging();

    private final Set<String> mTopics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return sInstance;
    }

    public synchronized Task<Void> subscribeToTopic(String topic) {
        mTopics.add(topic);
        return new Task<>();
    }

    /** The topics subscribed to so far. */
    public synchronized Set<String> getTopics() {
        return new LinkedHashSet<>(mTopics);
    }
}
