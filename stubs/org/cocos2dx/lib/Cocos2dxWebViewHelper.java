// Stand-in for the Cocos2d-x engine's web view helper: the engine sets the web view it opened last.
package org.cocos2dx.lib;

import android.webkit.WebView;

public class Cocos2dxWebViewHelper {
    public static WebView LatestWebView;
}
