// Stand-in for Firebase Dynamic Links: b() is the instance, a(intent) the dynamic link that the
// intent carries. Nothing is resolved over the network: a dynamic link here is the intent's data
// with its deep link in the "link" query parameter, as a long dynamic link writes it.
package com.google.firebase.k;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;

public class a {
    private static final a instance = new a();

    public static a b() {
        return instance;
    }

    public Task<b_2> a(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        String link = data == null || data.isOpaque() ? null : data.getQueryParameter("link");
        return new Task<>(link == null ? null : new b_2(Uri.parse(link)), null);
    }
}
