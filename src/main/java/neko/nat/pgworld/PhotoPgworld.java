package neko.nat.pgworld;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import neko.nat.pgworld.Helper.filePathUtilPgworld;

/**
 * Lets the player pick an image from the gallery. The result comes back through
 * utPgworld.onActivityResult_Pgworld.
 */
public class PhotoPgworld {
    public static int REQUEST_CODE = 9446;

    public interface PhotoHandler {
        void on(boolean isSucc, String filePath);
    }

    private static PhotoHandler handler;

    public static void getPhoto_Pgworld(Activity activity, PhotoHandler photoHandler) {
        handler = photoHandler;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        String path = null;
        // A cancel, or a pick whose file can't be found, gives false.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            path = filePathUtilPgworld.getPath_Pgworld(utPgworld.app, data.getData());
        }
        handler.on(path != null, path);
    }
}
