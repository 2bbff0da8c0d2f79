// Stand-in for Google Play services' Task: a result that is already known, handed to the
// listener on the activity's main thread unless the activity is finishing.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<TResult> {
    private final TResult result;

    public Task(TResult result) {
        this.result = result;
    }

    public Task<TResult> addOnSuccessListener(final Activity activity, final OnSuccessListener<? super TResult> listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only isFinishing is checked here, while Play services drops an activity-scoped
                // listener once the activity stops.
                if (!activity.isFinishing())
                    listener.onSuccess(result);
            }
        });
        return this;
    }
}
