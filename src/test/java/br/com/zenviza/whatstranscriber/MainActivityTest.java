/*
 * Runs MainActivity_ end to end on real audio. espeak-ng speaks words into a WAV, ffmpeg encodes
 * that as an Ogg Opus note, and the note's bytes are registered with the shadow content resolver
 * under the WHATSAPP prefix before an ACTION_SEND share. One speech-server process, started for
 * the whole class, answers every request, and each line it prints lands in requests. Tests
 * therefore count new requests from the size noted just before the share. setUp points the app at
 * that server, links the host ffmpeg where the FFmpeg library runs its binary, and makes the
 * shadow media player report durations measured by ffprobe.
 */
package br.com.zenviza.whatstranscriber;

import static br.com.zenviza.whatstranscriber.TestSupport.dao;
import static br.com.zenviza.whatstranscriber.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import br.com.zenviza.whatstranscriber.model.Phrase;
import br.com.zenviza.whatstranscriber.ui.activities.MainActivity_;
import br.com.zenviza.whatstranscriber.util.AppUtils;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Shares voice notes made by espeak-ng to MainActivity_, with the speech server of stubs/ running. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Content URI prefix the shares use. errorsShowTheirText expects a URI outside it to give the
     * voice-audio error.
     */
    private static final String WHATSAPP = "content://com.whatsapp.provider.media/item/";
    /**
     * Holds every server output line after the first one, appended by a reader thread.
     * CopyOnWriteArrayList lets the tests read the list while that thread is still adding to it.
     */
    private static final List<String> requests = new CopyOnWriteArrayList<>();
    private static Process server;
    private static String url;
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server pick a free port. Its first line, "listening on <url>", is read
        // synchronously, so url is set before any test runs.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/speech-server/SpeechServer.java", "0").redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        url = out.readLine().replace("listening on ", "");
        // The daemon thread drains the rest of the output for the whole run, so the server never
        // blocks on a full pipe. Being a daemon, it does not keep the JVM alive at exit.
        Thread reader = new Thread(() -> out.lines().forEach(requests::add));
        reader.setDaemon(true);
        reader.start();
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        // The device's ffmpeg binary is played by Debian's, where FFmpegAndroid looks for it.
        Field context = FFmpeg.class.getDeclaredField("context");
        context.setAccessible(true);
        File binary = new File(((Context) context.get(FFmpeg.getInstance(app))).getFilesDir(), "ffmpeg");
        // Any link left by an earlier test is removed first, because createSymbolicLink fails when
        // the path already exists.
        binary.delete();
        Files.createSymbolicLink(binary.toPath(), Paths.get("/usr/bin/ffmpeg"));
        // The device's decoder is played by ffprobe, which measures the file.
        Field path = DataSource.class.getDeclaredField("dataSource");
        path.setAccessible(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                String seconds = run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                        "-of", "csv=p=0", (String) path.get(source));
                // ffprobe prints seconds as a decimal, which is scaled to milliseconds and
                // truncated by the int cast. For example, 21.3456 becomes 21345.
                return new ShadowMediaPlayer.MediaInfo((int) (Double.parseDouble(seconds.trim()) * 1000), 0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // Saved before each test so that every request the app makes goes to this class's server.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("api_url", url).apply();
        // Granted so that the success path runs. errorsShowTheirText denies it later to reach the
        // permission error.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Runs a tool with stderr discarded and returns its stdout. Any non-zero exit fails the test.
     * Output is read completely before waitFor, so a tool with a lot of output cannot stall on a
     * full pipe.
     */
    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(0, process.waitFor());
        return output;
    }

    /**
     * Speaks the words at speed 120 into name.wav, then encodes them with libopus into an Ogg file
     * called exactly name. The share URI ends in that name, and the stored phrase is later found
     * by it.
     */
    private File note(String name, String words) throws Exception {
        File wav = tmp.newFile(name + ".wav");
        run("espeak-ng", "-s", "120", "-w", wav.getPath(), words);
        File note = new File(tmp.getRoot(), name);
        run("ffmpeg", "-y", "-i", wav.getPath(), "-c:a", "libopus", "-f", "ogg", note.getPath());
        return note;
    }

    private MainActivity_ share(String uri) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("audio/ogg")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        return Robolectric.buildActivity(MainActivity_.class, intent).setup().get();
    }

    private MainActivity_ shareAndWait(File note) throws Exception {
        Uri uri = Uri.parse(WHATSAPP + note.getName());
        // The resolver serves the note's bytes for this URI, so the app reads the real file
        // through its usual content route.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new FileInputStream(note));
        MainActivity_ activity = share(uri.toString());
        // Blocks until the bottom bar shows. These tests treat that as the sign that the app has
        // finished with the note.
        waitFor(() -> activity.findViewById(R.id.bottomBar).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static String shown(MainActivity_ activity) {
        return ((TextView) activity.findViewById(R.id.text)).getText().toString();
    }

    private static String transcribe(File audio) throws Exception {
        // Posts audio straight to the server, as the app would, so that the long-note test knows
        // each segment's text in advance. The regex strips the {"_text": "..."} wrapper and leaves
        // a body of any other shape unchanged.
        HttpURLConnection connection = (HttpURLConnection) new URL(url + "/speech").openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Authorization", "Bearer test");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(Files.readAllBytes(audio.toPath()));
        }
        String json = new String(connection.getInputStream().readAllBytes());
        return json.replaceAll("^\\{\"_text\": \"(.*)\"}$", "$1");
    }

    @Test
    public void shortNoteIsSentWholeWithTheSavedLanguagesKeyAndStored() throws Exception {
        // Language "pt" is saved, so the single request is expected to use the PT key.
        AppUtils.Helper.saveLanguage(app, "pt");
        int before = requests.size();

        MainActivity_ activity = shareAndWait(note("short.opus", "hello world, this is a short voice note"));

        assertEquals(before + 1, requests.size());
        assertTrue(requests.get(before).startsWith("request key=API_KEY_PT "));
        assertTrue(shown(activity).trim().length() > 0);
        assertEquals(shown(activity), dao().findById("short.opus").getText());
    }

    @Test
    public void longNoteIsSplitAndItsSegmentsSentInOrder() throws Exception {
        // "xx" has no key of its own, so the requests are expected to use the EN key.
        AppUtils.Helper.saveLanguage(app, "xx");
        StringBuilder words = new StringBuilder();
        // Eleven repeats make a note long enough that the 19.5-second split below yields exactly
        // three parts. The assertEquals on the parts count pins that.
        for (int i = 0; i < 11; i++) {
            words.append("the weather is nice today and the river runs down to the sea. ");
        }
        File note = note("long.opus", words.toString());
        // The same conversion and split as the app's, sent in order, give the expected text.
        File mp3 = new File(tmp.getRoot(), "long.mp3");
        run("ffmpeg", "-y", "-i", note.getPath(), mp3.getPath());
        File parts = tmp.newFolder("parts");
        run("ffmpeg", "-i", mp3.getPath(), "-f", "segment", "-segment_time", "19.5", "-c", "copy",
                parts.getPath() + "/out%03d.mp3");
        // Each segment's text gets a leading space, so the expected string starts with one. The
        // app's joined text must match this character for character.
        StringBuilder expected = new StringBuilder();
        for (String part : new String[] {"out000.mp3", "out001.mp3", "out002.mp3"}) {
            expected.append(' ').append(transcribe(new File(parts, part)));
        }
        assertEquals(3, parts.list().length);
        // Noted only after the direct transcribe calls, which the server also logs, so that only
        // the app's own three requests are counted.
        int before = requests.size();

        MainActivity_ activity = shareAndWait(note);

        assertEquals(expected.toString(), shown(activity));
        assertEquals(before + 3, requests.size());
        assertTrue(requests.get(before + 2).startsWith("request key=API_KEY_EN "));
        assertEquals(expected.toString(), dao().findById("long.opus").getText());
    }

    @Test
    public void noteThePlayerCannotOpenIsSentWhole() throws Exception {
        // A null MediaInfo stands for a note the player cannot open. With no duration known, the
        // note is expected to go out in one request.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        int before = requests.size();

        MainActivity_ activity = shareAndWait(note("unknown.opus", "hello world"));

        assertEquals(before + 1, requests.size());
        assertEquals(shown(activity), dao().findById("unknown.opus").getText());
    }

    @Test
    public void sameNoteSharedAgainShowsItsStoredTextWithNoConversionOrRequest() throws Exception {
        // The stored text has a leading space and must be shown verbatim. No request is made and
        // the storage path is left with no files.
        dao().insert(new Phrase(1L, " stored text", "again.opus"));
        int before = requests.size();

        MainActivity_ activity = shareAndWait(note("again.opus", "hello"));

        assertEquals(" stored text", shown(activity));
        assertEquals(before, requests.size());
        assertEquals(0, AppUtils.Helper.listFiles(activity.getStoragePath()).size());
    }

    @Test
    public void errorsShowTheirText() {
        // A content URI outside the WHATSAPP prefix. The error text must also be laid out on
        // screen, not merely set.
        MainActivity_ notWhatsApp = share("content://media/external/audio/1");
        assertEquals(app.getString(R.string.error_voiceaudio), shown(notWhatsApp));
        assertTrue(notWhatsApp.findViewById(R.id.text).getGlobalVisibleRect(new Rect()));

        // With no active network, the next share is expected to show the network error.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(app.getString(R.string.error_network), shown(share(WHATSAPP + "n.opus")));

        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity_ refused = share(WHATSAPP + "p.opus");
        // The denial is delivered straight to onRequestPermissionsResult with request code 0, and
        // the permission error must follow.
        refused.onRequestPermissionsResult(0, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.error_permission), shown(refused));
    }
}
