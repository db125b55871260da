// Stand-in for Google Play's in-app review: b() asks for the review info, launchReviewFlow shows
// the flow.
package com.google.android.play.core.review;

import android.app.Activity;

import d.b.a.d.a.e.e_2;

public interface ReviewManager {
    e_2 b();

    e_2 launchReviewFlow(Activity activity, ReviewInfo reviewInfo);
}
