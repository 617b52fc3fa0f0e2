/*
 * Groups app helpers in a companion object for language choice, audio files, network and clipboard
 * checks, sharing and HTTP client setup. Language is held in two places: an in-memory index set
 * and read through setLanguageIndex and getLanguageIndex, and a code saved under "language" in the
 * "default_language" preferences file. Until saveLanguage writes that code, reads fall back to the
 * device locale. getLanguagePosition turns the saved code into a position that follows the key
 * order of the map from getApiKeys. saveAudio writes audio files, getAudioDurationSeconds measures
 * them, and listFiles and deleteFilesIn list or remove them.
 */
package br.com.zenviza.whatstranscriber.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.Uri
import br.com.zenviza.whatstranscriber.R
import okhttp3.OkHttpClient
import java.io.File
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class AppUtils {

    companion object Helper {

        /**
         * Name of the preferences file shared by saveLanguage, getSavedLanguage and
         * getLanguagePosition.
         */
        private var prefsName = "default_language"
        /**
         * Kept only in memory, so it returns to 0 each time the process starts.
         */
        private var languageIndex = 0
        /**
         * Keyed by two-letter language code; the insertion order pt, en, es through ja matches the
         * positions getLanguagePosition returns.
         */
        private var apiKeys = mapOf(
            "pt" to "API_KEY_PT",
            "en" to "API_KEY_EN",
            "es" to "API_KEY_ES",
            "ru" to "API_KEY_RU",
            "hi" to "API_KEY_HI",
            "de" to "API_KEY_DE",
            "it" to "API_KEY_IT",
            "fr" to "API_KEY_FR",
            "ja" to "API_KEY_JA"
        )

        fun getAppVersion(context: Context): String {
            // Returns an empty string when the package manager cannot find this app's own package.
            return try {
                val pinfo = context.packageManager.getPackageInfo(context.packageName, 0)
                pinfo.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                ""
            }
        }

        fun isNetworkAvailable(context: Context): Boolean {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE)
            // When there is no active network the info is null, which yields false.
            return (connectivityManager as ConnectivityManager).activeNetworkInfo?.isConnected ?: false
        }

        fun copyToClipboard(text: String, context: Context) {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Tags", text)
            clipboard.setPrimaryClip(clip)
        }

        fun getLanguageIndex(): Int {
            return languageIndex
        }

        fun setLanguageIndex(index: Int) {
            languageIndex = index
        }

        fun getApiKeys() = apiKeys

        /**
         * Base URL of the speech API, read from the "settings" preferences so a run can point it
         * at another server.
         */
        fun getApiUrl(context: Context): String {
            return context.getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getString("api_url", "https://api.wit.ai")!!
        }

        /**
         * Copies the stream to the file at path audio in 4096-byte chunks, so 10000 bytes are
         * written as 4096, 4096 and 1808. use closes the output and finally closes the input, even
         * when a write throws.
         */
        fun saveAudio(audio: String, inputStream: InputStream) {
            try {
                val file = File(audio)
                if (!file.parentFile.exists()) {
                    file.parentFile.mkdir()
                }
                file.outputStream().use { fileOut ->
                    val buffer = ByteArray(4096)
                    var read: Int
                    while (inputStream.read(buffer).also { read = it } != -1) {
                        fileOut.write(buffer, 0, read)
                    }
                    fileOut.flush()
                }
            } finally {
                inputStream.close()
            }
        }

        /**
         * Gives the device locale's language code, used whenever no language has been saved.
         */
        private fun defaultLanguage(): String {
            var language = Locale.getDefault().language

            if (language == "en") {
                language = "en"
            }

            return language
        }

        fun saveLanguage(context: Context, language: String) {
            context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                .edit().putString("language", language).apply()
        }

        fun getSavedLanguage(context: Context): String {
            return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                .getString("language", defaultLanguage())!!
        }

        fun getLanguagePosition(context: Context): Int {
            val pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
            val language = pref.getString("language", defaultLanguage())!!

            // Unknown codes and "pt" both map to 0; a saved "de", for example, gives 5.
            return when (language) {
                "en" -> 1
                "es" -> 2
                "ru" -> 3
                "hi" -> 4
                "de" -> 5
                "it" -> 6
                "fr" -> 7
                "ja" -> 8
                else -> 0
            }
        }

        /**
         * Only logs whether deletion succeeded; a missing file is skipped without output and a
         * failed delete throws nothing.
         */
        fun deleteFile(fileUri: Uri) {
            val fdelete = File(fileUri.path!!)
            if (fdelete.exists()) {
                if (fdelete.delete())
                    println("file Deleted :" + fileUri.path)
                else
                    System.out.println("file not Deleted :" + fileUri.path)
            }
        }

        fun openUrl(url: String, context: Context) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }

        fun getAudioDurationSeconds(context: Context, path: String): Int {
            val mediaPlayer: MediaPlayer? = MediaPlayer.create(context, Uri.parse(path))
            // A file the player cannot open counts as 0 seconds; the player is released once read.
            val duration: Int = mediaPlayer?.duration ?: 0
            mediaPlayer?.release()

            // Integer division drops the remainder, so 2999 ms reports 2 seconds.
            return duration / 1000
        }

        fun listFiles(path: String): List<File> {
            // listFiles returns null when the path is not a readable directory, which becomes an
            // empty list; otherwise entries are sorted by path.
            return File(path).listFiles()?.sorted() ?: emptyList()
        }

        fun deleteFilesIn(path: String) {
            // Each entry goes through deleteFile, so failures are only logged.
            listFiles(path).forEach {
                deleteFile(Uri.fromFile(it))
            }
        }

        fun getCurrentTime(): Long {
            return System.currentTimeMillis()
        }

        fun formatDate(date: Long): String {
            val date = Date(date)
            // Day/month/year followed by 24-hour hours and minutes, in the default locale and time
            // zone.
            val dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm")

            return dateFormat.format(date)
        }

        fun createHttpClient(): OkHttpClient {
            val builder = OkHttpClient.Builder()
            // callTimeout caps the whole call, so a call fails after two minutes in total even
            // when each connect, write and read stays under its own limit.
            builder.callTimeout(2, TimeUnit.MINUTES)
            builder.connectTimeout(20, TimeUnit.SECONDS)
            builder.readTimeout(30, TimeUnit.SECONDS)
            builder.writeTimeout(30, TimeUnit.SECONDS)
            return builder.build()
        }

        fun shareText(txt: String, title: String, context: Context) {
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, title)
                putExtra(Intent.EXTRA_TEXT, txt)
            }

            // Wraps the send intent in a chooser titled with the msg_share string, so the user
            // picks the target app.
            val shareIntent = Intent.createChooser(sendIntent, context.getString(R.string.msg_share))
            context.startActivity(shareIntent)
        }

    }

}
