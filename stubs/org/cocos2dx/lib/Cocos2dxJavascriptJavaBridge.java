// Stand-in for the Cocos2d-x engine's script entry: there is no script engine here, so the script
// handed to it is logged under this class's name.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        Log.i("Cocos2dxJavascriptJavaBridge", value);
    }
}
