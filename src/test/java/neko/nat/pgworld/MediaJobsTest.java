/*
 * Tests gallery saving, photo picking, the floating button, recording and LINE sharing against a
 * fake MediaStore. go() starts the app, places the shared file f in its files dir and installs
 * provider P for the "media" authority, so each MediaStore insert is recorded in v and each write
 * to the new row lands in out. The static fields are shared by P, the helpers and the tests, so a
 * test calls go() before relying on them.
 */
package neko.nat.pgworld;

import static android.graphics.Bitmap.CompressFormat.*;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static neko.nat.pgworld.FloatBPgworld.*;
import static neko.nat.pgworld.FuckRecPgworld.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.*;
import android.graphics.*;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.*;
import java.io.*;
import java.nio.file.Files;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.*;
import org.robolectric.shadows.util.DataSource;

public class MediaJobsTest extends AppTestBase {
    /**
     * The file each MediaStore query returns as its data column.
     */
    static File f;
    /**
     * A copy of the values of the last MediaStore insert.
     */
    static ContentValues v;
    /**
     * Bytes written to the inserted image's Uri.
     */
    static ByteArrayOutputStream out;
    static final Uri U = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");

    // MediaStore: every row is the file f
    public static class P extends ContentProvider {
        public boolean onCreate() { return true; }
        public Uri insert(Uri u, ContentValues c) { v = new ContentValues(c); return U; }
        /**
         * Ignores the Uri and selection and returns one row whose only value is f, so the
         * projection must be a single column, as the DATA projection of getPath_Pgworld is.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[]{f});
            return c;
        }
        public String getType(Uri u) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues c, String s, String[] a) { return 0; }
    }

    // Robolectric decodes no file descriptor
    @Implements(ImageDecoder.class)
    public static class D extends ShadowImageDecoder {
        /**
         * Routes file-descriptor decoding through the input-stream decoder with a 4096-byte
         * buffer, so images the tests write can be decoded.
         */
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor d, long l, boolean p, ImageDecoder.Source s) {
            return ImageDecoder_nCreateInputStream(new FileInputStream(d), new byte[4096], s);
        }
    }

    static AppActivityPgworld go() throws Exception {
        AppActivityPgworld a = start();
        f = new File(a.getFilesDir(), "m.jpg");
        Robolectric.setupContentProvider(P.class, "media");
        // Each open of U starts a fresh stream, so out holds only the latest write.
        shadowOf(a.getContentResolver()).registerOutputStreamSupplier(U, () -> out = new ByteArrayOutputStream());
        return a;
    }

    /**
     * Writes a 4x4 bitmap in the given format next to f and returns that file.
     */
    static File img(String n, Bitmap.CompressFormat c) throws Exception {
        File x = new File(f.getParent(), n);
        try (OutputStream o = new FileOutputStream(x)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(c, 100, o);
        }
        return x;
    }

    static void grant(Activity a, int... g) {
        // Answers the last permission request with the given results; 0 is PERMISSION_GRANTED, and
        // no results means the request was cancelled.
        PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, g);
    }

    /**
     * The first two bytes as one big-endian number: 0xFFD8 opens a JPEG and 0x8950 a PNG.
     */
    static int head(byte[] b) { return (b[0] & 255) << 8 | b[1] & 255; }

    @Test
    @Config(shadows = D.class)
    public void gallery() throws Exception {
        var a = go();
        File[] got = {null};
        utPgworld.saveImageToGallery_Pgworld(img("s.png", PNG).getPath(), r -> got[0] = r);
        // Saving first asks for write access; the callback stays silent until the answer comes.
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(got[0]);
        grant(a, 0);
        // After the grant the callback gets the file the MediaStore row points at, and the image
        // is stored as a JPEG under Pictures/.
        assertEquals(f, got[0]);
        assertEquals("image/jpeg", v.get("mime_type"));
        assertEquals("Pictures/", v.get("relative_path"));
        assertEquals(0xFFD8, head(out.toByteArray()));
        // unreadable source, request cancelled
        utPgworld.saveImageToGallery_Pgworld("nope.png", r -> got[0] = r);
        grant(a);
        // The callback is called with null, replacing the earlier f.
        assertNull(got[0]);

        File t = img("t.jpg", JPEG);
        v = null;
        utPgworld.saveTextureToLocal2_Pgworld(t.getPath());
        // The texture file is rewritten in place as a PNG and also inserted with the display name
        // textureName.
        assertEquals(0x8950, head(Files.readAllBytes(t.toPath())));
        assertEquals("textureName", v.get("_display_name"));
    }

    @Test
    public void photoPick() throws Exception {
        var a = go();
        // Result code -1 is RESULT_OK and 0 is RESULT_CANCELED.
        String ok = "js_native_cb('cb', true, '" + f + "')", no = "js_native_cb('cb', false, null)";
        pick(a, -1, Uri.fromFile(f), ok);
        // A file Uri gives its path directly; a media content Uri is looked up through P and also
        // gives f.
        pick(a, -1, Uri.parse("content://media/external/images/media/7"), ok);
        pick(a, 0, null, no);
        // A cancel gives false with null; so does an authority with no provider, since its query
        // yields no cursor.
        pick(a, -1, Uri.parse("content://none/1"), no);
    }

    static void pick(Activity a, int code, Uri u, String cb) {
        utPgworld.getPhoto_Pgworld("cb");
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PhotoPgworld.REQUEST_CODE, r.requestCode);
        assertEquals(Intent.ACTION_PICK, r.intent.getAction());
        shadowOf(a).receiveResult(r.intent, code, u == null ? null : new Intent().setData(u));
        assertEquals(cb, lastScript());
    }

    static FloatBPgworld btn(Activity a) {
        // Each child of the content view is taken as a wrapper whose first child may be the
        // button; the last match wins and no match gives null.
        ViewGroup c = a.findViewById(android.R.id.content);
        FloatBPgworld b = null;
        for (int i = 0; i < c.getChildCount(); i++) {
            View l = ((ViewGroup) c.getChildAt(i)).getChildAt(0);
            if (l instanceof FloatBPgworld) b = (FloatBPgworld) l;
        }
        return b;
    }

    static void touch(View b, int... e) {
        // Events come in triples of action, x, y, with 0 down, 1 up and 2 move; the looper then
        // runs 600 ms ahead so work posted by the button finishes.
        for (int i = 0; i < e.length; i += 3) {
            b.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[i], e[i + 1], e[i + 2], 0));
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void floatButton() throws Exception {
        var a = go();
        String p = img("b.png", PNG).getPath();
        create_Pgworld(p, 0, 30, 20, 10);
        shadowOf(getMainLooper()).idle();
        FloatBPgworld b = btn(a);
        // At xhdpi the density is 2: width 20 and height 10 become 40 and 20 pixels, while y = 30
        // is placed as given.
        assertEquals(40, b.getLayoutParams().width);
        assertEquals(20, b.getLayoutParams().height);
        assertEquals(30, b.getY(), 0);
        // A down and up at the same spot is a tap and runs the button's script.
        touch(b, 0, 5, 5, 1, 5, 5);
        assertEquals("ts.floatButton.callback()", lastScript());
        int n = scripts().size();
        // drag right, snaps right
        touch(b, 0, 5, 5, 2, 505, 105, 1, 505, 105);
        assertEquals(((View) b.getParent()).getWidth() - 40, b.getX(), 0);
        // The 100-pixel drag down moves y from 30 to 130, while x snaps to the right edge, the
        // parent width minus the 40-pixel width.
        assertEquals(130, b.getY(), 0);
        // A drag 500 pixels left snaps the button to x = 0.
        touch(b, 0, 600, 5, 2, 100, 5, 1, 100, 5);
        assertEquals(0, b.getX(), 0);
        // replaced; not at an edge: no tap
        create_Pgworld(p, 100, 30, 20, 10);
        // A new create_Pgworld detaches the previous button.
        assertNull(b.getParent());
        touch(btn(a), 0, 5, 5, 1, 5, 5);
        assertEquals(n, scripts().size());
        remove_Pgworld();
        assertNull(btn(a));
        create_Pgworld(p, 0, 0, 20, 10);
        // A create with an unreadable image removes the existing button and adds none.
        create_Pgworld("nope.png", 0, 0, 20, 10);
        assertNull(btn(a));
    }

    @Test
    public void recording() throws Exception {
        start();
        sampleRateInHz = 48000; // Robolectric: 44100 stereo fails
        // The path is taken before recording so the stop callback can be matched against it.
        String p = recFilePath_Pgworld();
        hasRecPermission_Pgworld("cb");
        assertEquals("js_native_cb('cb', true)", lastScript());
        startRec_Pgworld("cb");
        stopRec_Pgworld();
        assertEquals("js_native_cb('cb', true, '" + p + "')", lastScript());
        stopRec_Pgworld();
        // A stop after a start reports true with the file path; a second stop with nothing
        // recording reports false.
        assertEquals("js_native_cb('cb', false)", lastScript());
        Files.write(new File(p).toPath(), new byte[]{1, 2});
        assertArrayEquals(new byte[]{1, 2}, readAll_Pgworld(p));
        MediaPlayer[] m = {null};
        ShadowMediaPlayer.setCreateListener((mp, s) -> m[0] = mp);
        // The media info gives the file a 100 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(p), new ShadowMediaPlayer.MediaInfo(100, 0));
        playRec_Pgworld(p);
        MediaPlayer first = m[0];
        assertTrue(first.isPlaying());
        playRec_Pgworld(p);
        // Playing again ends the first player before the second starts.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        // After 200 ms the 100 ms clip has finished and the second player has ended too.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(m[0]).getState());
    }

    @Test
    public void lineShare() throws Exception {
        var a = go();
        var s = shadowOf(a);
        LinePgworld.shareUrl_Pgworld("hi", "http://x");
        Intent i = s.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("line://msg/text/hi", i.getDataString());
        LinePgworld.shareImage_Pgworld(img("l.png", PNG).getPath());
        grant(a, 0);
        // After the grant the image is shared through the file P returns for the inserted row.
        assertEquals("line://msg/image/" + f, s.getNextStartedActivity().getDataString());
        LinePgworld.shareImage_Pgworld("nope.png");
        grant(a, 0);
        // An unreadable image starts no VIEW intent.
        for (Intent x; (x = s.getNextStartedActivity()) != null; ) assertNotEquals(Intent.ACTION_VIEW, x.getAction());
    }
}
