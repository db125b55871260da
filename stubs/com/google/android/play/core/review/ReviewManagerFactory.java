// Stand-in for Google Play's in-app review. There is no Play Store here: the review info is
// given at once, and the launched flow is only logged under "ReviewManager".
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.play.core.tasks.Task;

public class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return new Task<>(true, new ReviewInfo());
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                Log.i("ReviewManager", "launchReviewFlow " + activity.getComponentName().getClassName());
                return new Task<>(true, null);
            }
        };
    }
}
