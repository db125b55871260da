/*
 * Bridges script calls to the device microphone and media player. The static entry points post to
 * the UI thread and forward to the single instance that init creates, so init must run first.
 * Recordings always go to one fixed AMR file under the engine's writable path. startRec saves a
 * callback name and stopRec reports the outcome to that name. evalString_Pgworld sends results
 * back to script on the GL thread.
 */
package neko.nat.pgworld;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class FuckRecPgworld {
    public final String LOG_TAG = "FuckREC";

    private static Cocos2dxActivity msActivity;
    private static String msFileName;
    private static FuckRecPgworld msInstance;

    /**
     * Sets the static state that every entry point dereferences. Calling any of them before this
     * runs throws a NullPointerException.
     */
    static void init( Cocos2dxActivity app ){
        msActivity = app;
        msInstance = new FuckRecPgworld();
        msFileName = Cocos2dxHelper.getWritablePath() + "/_temp_rec_file.amr";
    }


    // 使用Cocos2d的脚本引擎来回调JS
    public static void evalString_Pgworld( final String script ){
        // The script is queued onto the engine's GL thread, so this returns before the script
        // runs, whichever thread calls it.
        msActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }


    /**
     * These settings are used only by the permission probe in hasRecPermission_. The real
     * recording in startRec__Pgworld sets its own MIC source and AMR format.
     */
    public  static int audioSource = MediaRecorder.AudioSource.MIC;
    //设置音频的采样频率
    public  static int sampleRateInHz = 44100;
    //设置音频的录制的声道CHANNEL_IN_STEREO为双声道
    public  static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    //音频数据格式:PCM 16位每个样本
    public  static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    //缓冲区字节大小
    public  static int bufferSizeInBytes = 0;

    //录音权限
    public  static void hasRecPermission_Pgworld(final String fname)
    {
        msActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                boolean hasRecPermission = msInstance.hasRecPermission_(msActivity);
                // Produces text such as js_native_cb('onPerm', true). The callback name is placed
                // inside the single quotes as given.
                String strScript = String.format("js_native_cb('%s', %s)", fname,  hasRecPermission ? "true" : "false");
                evalString_Pgworld(strScript);
            }
        });

    }
    /**
     * Tests access by really starting a capture. An IllegalStateException from startRecording is
     * caught, so a failed start shows up only as a recording state other than RECORDING, which
     * returns false. On success the recorder is stopped and released so the microphone is free for
     * MediaRecorder.
     */
    public boolean hasRecPermission_(Context cont)
    {
        bufferSizeInBytes = 0;
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
                channelConfig, audioFormat);
        AudioRecord audioRecord = new AudioRecord(audioSource, sampleRateInHz,
                channelConfig, audioFormat, bufferSizeInBytes);
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if(audioRecord.getRecordingState()
                != AudioRecord.RECORDSTATE_RECORDING){
            audioRecord.release();
            return false;
        }
        audioRecord.stop();
        audioRecord.release();
        return true;
    }

    private MediaRecorder mRecorder = null;
    private MediaPlayer mPlayer = null;
    /**
     * Holds the callback name from the latest start request, which both the start failure path and
     * stopRec report to.
     */
    private String mRecCB = "";

    public static void playRec_Pgworld(final String url)
    {
        msActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                msInstance.playRec__Pgworld(url);

            }
        });

    }

    /**
     * Any previous player is released before it is replaced. The new one is prepared synchronously
     * and started, and an IOException is only printed. The completion listener releases the player
     * once playback ends.
     */
    public  void  playRec__Pgworld(String url)
    {
        Log.e(LOG_TAG,url);
        if (mPlayer != null)
            mPlayer.release();
        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        try {
            mPlayer.setDataSource(url);
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    // 开始录音
    public static void startRec_Pgworld(final String fname){
        msActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                msInstance.startRec__Pgworld(fname);

            }
        });
    }

    /**
     * mRecCB is overwritten before the already-started check. A second start while recording
     * therefore leaves the recording running but sends the eventual stop report to the new name.
     */
    public void startRec__Pgworld(String fname) {

        mRecCB = fname;
        if(mRecorder != null) {
            Log.e("FUCK!!!!!!", "aready start.");
            return;
        }

        // When the probe fails, Js.tip is called with a message and recording is still attempted.
        // A real failure then lands in the catch below.
        if(!hasRecPermission_(msActivity))
        {
            Js.tip("需要访问你手机录音权限");
        }

        try {
            //如果temp文件已经存在了，则删除
            File file = new File(msFileName);
            // Every recording reuses the same path, so the old file is removed first.
            if(file.isFile() && file.exists())
                file.delete();

            //创建录音设备
            mRecorder = new MediaRecorder();
            // MediaRecorder requires this order: source and output format before the file and
            // encoder, then prepare before start. Reordering these calls throws
            // IllegalStateException.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setOutputFile(msFileName);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.prepare();
            mRecorder.start();

        } catch (Exception e) {
            // The half-built recorder is released and cleared so the mRecorder != null check does
            // not block the next start. The saved callback then receives false.
            e.printStackTrace();
            if (mRecorder != null)
                mRecorder.release();
            mRecorder = null;
            Js.call(mRecCB, false);
        }
    }


    // 停止录音
    public static void stopRec_Pgworld(){
        msActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                msInstance.stopRec__Pgworld();

            }
        });
    }

    /**
     * MediaRecorder.stop throws a RuntimeException when no valid audio was captured, and that case
     * reports false. On success it reports true plus the file path. In both cases the recorder is
     * released and nulled so a new start can proceed. With no active recorder the callback gets
     * false.
     */
    public void stopRec__Pgworld(){
        if(mRecorder != null) {
            try {
                mRecorder.setOnErrorListener(null);
                mRecorder.setOnInfoListener(null);
                mRecorder.setPreviewDisplay(null);
                mRecorder.stop();

                Js.call(mRecCB, true, msFileName);

            } catch (Exception e) {
                Log.i("Exception", Log.getStackTraceString(e));
                Js.call(mRecCB, false);
            }
            mRecorder.release();
            Log.e(LOG_TAG, "stop");
            mRecorder = null;
        }
        else
        {
            Js.call(mRecCB, false);
        }
    }


    /**
     * The array is sized from File.length(), so a missing file gives an empty array. Exceptions
     * are printed and the array is returned as it stands.
     */
    static  byte[] readAll_Pgworld( String filePath )
    {
        File audioFileName = new File( filePath );
        byte[] bytes = new byte[(int) audioFileName.length()];
        try
        {
            FileInputStream fi = new FileInputStream( audioFileName );
            fi.read(bytes);
            fi.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return bytes;
    }
    static  String recFilePath_Pgworld( )
    {
        return msFileName;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; for example, 2500 bytes arrive as 1024,
     * 1024 and 452. IOException propagates, and the input stream is left open.
     */
    public static byte[] readInputStream_Pgworld( InputStream inStream ) throws IOException
    {
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        while( ( len = inStream.read( buffer ) ) != -1 )
        {
            outStream.write( buffer, 0, len );
        }
        outStream.close( );

        return outStream.toByteArray( );
    }
}
