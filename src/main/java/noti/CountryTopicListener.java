/*
 * Completion listener for the country-topic subscription; it keeps the topic name, and its
 * onComplete leaves the task outcome unused.
 */
package noti;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class CountryTopicListener implements OnCompleteListener<Void> {
    final String topic;

    CountryTopicListener(String topic) {
        this.topic = topic;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
    }
}
