/*
 * Gives the test classes a Robolectric runner and shared helpers: start the app the way a launcher
 * does, then read back what it handed the engine from the captured log.
 */
package neko.nat.pgworld;

import android.app.Application;
import android.content.Intent;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Starts the app as Android does: the manifest's Application, then its launcher activity. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static Application application() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Uses the package manager's launch intent, so the activity built is whichever one the
     * manifest marks as the launcher.
     */
    static AppActivityPgworld start() throws Exception {
        return start(application().getPackageManager().getLaunchIntentForPackage(application().getPackageName()));
    }

    @SuppressWarnings("unchecked")
    static AppActivityPgworld start(Intent launch) throws Exception {
        // The intent's component names the class to build; setup() takes it through create, start
        // and resume, so its onCreate has run before the test goes on.
        Class<AppActivityPgworld> launcher = (Class<AppActivityPgworld>) Class.forName(launch.getComponent().getClassName());
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    /** The scripts the app handed the engine, oldest first. */
    static List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        // Each message logged under the engine bridge tag counts as one script, kept in log order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    static String lastScript() {
        List<String> scripts = scripts();
        // Null when nothing has been logged yet, so a test can tell no script from an empty one.
        return scripts.isEmpty() ? null : scripts.get(scripts.size() - 1);
    }

    /**
     * Joins every message under the tag, each ending in a newline, so tests can match with
     * contains or endsWith.
     */
    static String log(String tag) {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }
}
