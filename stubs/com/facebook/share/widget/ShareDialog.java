// Stand-in for the Facebook SDK (share). There is no Facebook here: the dialog is an activity
// started for result, whose answer is OK, cancelled, or carries "error". The
// native mode needs the Facebook app installed.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
    public static final int REQUEST_CODE = 64207;
    public static final String ACTION_SHARE = "com.facebook.sdk.SHARE";

    public enum Mode { AUTOMATIC, NATIVE }

    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
        ((CallbackManager.Impl) callbackManager).registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (data != null && data.getStringExtra("error") != null) {
                    callback.onError(new FacebookException(data.getStringExtra("error")));
                } else {
                    callback.onSuccess(new Sharer.Result());
                }
            }
        });
    }

    /**
     * AUTOMATIC always answers true and NATIVE only checks that the Facebook app's package is
     * installed, whatever the content; the real dialog also checks whether the content can be
     * shown.
     */
    public boolean canShow(ShareContent content, Mode mode) {
        if (mode == Mode.AUTOMATIC) {
            return true;
        }
        try {
            activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts an activity for ACTION_SHARE with the mode and the link or photo count, instead of
     * Facebook's share dialog.
     */
    public void show(ShareContent content, Mode mode) {
        Intent intent = new Intent(ACTION_SHARE).putExtra("mode", mode.name());
        if (content instanceof ShareLinkContent) {
            intent.putExtra("url", String.valueOf(((ShareLinkContent) content).getContentUrl()));
        } else {
            for (SharePhoto photo : ((SharePhotoContent) content).getPhotos()) {
                if (photo.getBitmap() == null) {
                    callback.onError(new FacebookException("SharePhoto has no Bitmap"));
                    return;
                }
            }
            intent.putExtra("photos", ((SharePhotoContent) content).getPhotos().size());
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
