// Replacement for lib.startup.core (not served): starts FFmpegAndroid, the one library that needs
// starting (it installs its binary), and reports ready or error.
package lib.startup.core;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;

import lib.startup.core.listener.StartListener;

public class LibraryStarter {
    public static void start(Context context, final StartListener listener) {
        try {
            FFmpeg.getInstance(context).loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onSuccess() {
                    listener.onReady();
                }

                @Override
                public void onFailure() {
                    listener.onError(new Exception("FFmpeg binary could not be loaded"));
                }
            });
        } catch (Exception e) {
            listener.onError(e);
        }
    }
}
