// Replacement for lib.startup.core (not served): starts FFmpegAndroid, the one library that needs
// starting (it installs its binary), and reports ready or error.
package lib.startup.core;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;

import lib.startup.core.listener.StartListener;

public class LibraryStarter {
    public static void start(Context context, final StartListener listener) {
        // FFmpegAndroid reads its debug flag with `flags &= FLAG_DEBUGGABLE`, which clears the
        // app's own ApplicationInfo flags: its shared instance is made on a context that hands out
        // a copy.
        Context shielded = new ContextWrapper(context.getApplicationContext()) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public ApplicationInfo getApplicationInfo() {
                return new ApplicationInfo(super.getApplicationInfo());
            }
        };
        try {
            FFmpeg.getInstance(shielded).loadBinary(new LoadBinaryResponseHandler() {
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
        } catch (LinkageError e) {
            // the library's processor check needs a native helper that this device lacks
            listener.onError(new Exception(e));
        }
    }
}
