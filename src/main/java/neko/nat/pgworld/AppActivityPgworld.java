package neko.nat.pgworld;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher: the game's engine activity, which wires the native layer up on start.
 */
public class AppActivityPgworld extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        utPgworld.init(this);
        // OpenUrlgtPgworld relaunches this activity with the deep link's query in "data"
        utPgworld.setAppQuery_Pgworld(getIntent().getStringExtra("data"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        utPgworld.onActivityResult_Pgworld(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        utPgworld.onRequestPermissionsResult_Pgworld(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        utPgworld.notifyConfigurationChanged(newConfig);
    }
}
