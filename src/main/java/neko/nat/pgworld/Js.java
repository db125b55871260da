package neko.nat.pgworld;

import android.widget.Toast;

/**
 * Hands results back to the game's script through the engine. Strings become quoted script
 * strings, booleans and numbers stay literals, null stays null.
 */
public class Js {

    // js_native_cb('cb', arg1, ...): the form FuckRecPgworld.hasRecPermission_Pgworld writes
    public static void call(String cb, Object... args) {
        Object[] all = new Object[args.length + 1];
        all[0] = cb;
        System.arraycopy(args, 0, all, 1, args.length);
        callGlobal("js_native_cb", all);
    }

    public static void callGlobal(String fn, Object... args) {
        StringBuilder sb = new StringBuilder(fn).append('(');
        for (int i = 0; i < args.length; i++) {
            sb.append(i == 0 ? "" : ", ").append(literal_Pgworld(args[i]));
        }
        eval(sb.append(')').toString());
    }

    public static void eval(String script) {
        FuckRecPgworld.evalString_Pgworld(script);
    }

    public static void tip(final String text) {
        utPgworld.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(utPgworld.app, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    static String literal_Pgworld(Object v) {
        if (v == null || v instanceof Boolean || v instanceof Number) {
            return String.valueOf(v);
        }
        String s = v.toString().replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        return "'" + s + "'";
    }
}
