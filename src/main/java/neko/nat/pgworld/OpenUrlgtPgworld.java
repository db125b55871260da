/*
 * An activity opened by a link. It shows the URI's query in a toast, relaunches the app's launch
 * activity with that query as the "data" extra, and finishes.
 */
package neko.nat.pgworld;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

public class OpenUrlgtPgworld extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        intent.getScheme();

        final Uri uri = intent.getData();

        final StringBuffer buffer = new StringBuffer();
        if (uri != null) {
            // getQuery returns null for a link with no query, and StringBuffer appends that as the
            // text "null". When the URI itself is absent, the buffer stays empty.
            buffer.append(uri.getQuery());

        }
        Toast.makeText(getApplicationContext(), buffer.toString(), Toast.LENGTH_SHORT).show();

        // The relaunch runs 100 ms later on this thread's looper. It still runs after finish()
        // below, because the queued runnable is not removed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PackageManager pm = getPackageManager();
                Intent resultIntent = pm.getLaunchIntentForPackage(getPackageName());
                resultIntent.putExtra("data", buffer.toString());
                startActivity(resultIntent);
            }
        }, 100);


        finish();
    }
}
