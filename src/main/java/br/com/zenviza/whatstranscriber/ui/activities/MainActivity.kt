package br.com.zenviza.whatstranscriber.ui.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import br.com.zenviza.whatstranscriber.R
import br.com.zenviza.whatstranscriber.api.TranscriptionApi
import br.com.zenviza.whatstranscriber.dao.PhraseDatabase
import br.com.zenviza.whatstranscriber.model.Phrase
import br.com.zenviza.whatstranscriber.model.TranscriptionResponse
import br.com.zenviza.whatstranscriber.util.AppUtils
import cafe.adriel.androidaudioconverter.AndroidAudioConverter
import cafe.adriel.androidaudioconverter.callback.IConvertCallback
import cafe.adriel.androidaudioconverter.model.AudioFormat
import com.github.hiteshsondhi88.libffmpeg.FFmpeg
import com.github.hiteshsondhi88.libffmpeg.FFmpegExecuteResponseHandler
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mikepenz.iconics.IconicsColor
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.IconicsSize
import com.mikepenz.iconics.typeface.library.fontawesome.FontAwesome
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import org.androidannotations.annotations.EActivity

@EActivity
class MainActivity : AppCompatActivity() {

    lateinit var bottomBar: LinearLayoutCompat
    protected lateinit var adView: com.google.android.gms.ads.AdView

    private var database: PhraseDatabase? = null
    lateinit var text: TextView
    lateinit var progressBar: ProgressBar
    lateinit var copyImg: ImageView
    lateinit var shareImg: ImageView
    lateinit var close: ImageView

    /**
     * Working folder for saved and converted audio. setupViews empties it each time it runs.
     */
    val storagePath = Environment.getExternalStorageDirectory().path + "/WhatsTranscriber/"
    private var fileName = ""

    private fun loadSharedAudio(){
        val uri = intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as Uri

        println("Uri: " + intent.type + " ===== " + uri.toString())

        // Only audio shared from the WhatsApp media provider is processed; anything else shows an
        // error.
        if(uri.toString().contains("com.whatsapp.provider.media")){
            progressBar.visibility = View.VISIBLE
            val stream = contentResolver.openInputStream(uri)

            // The last path segment is used as the stored file name and as the key for the lookup
            // in processStream.
            fileName = uri.path!!.split("/").last()
            processStream(fileName, stream!!)
        }
        else{
            showText(getString(R.string.error_voiceaudio))
        }
    }

    private fun loadAds(){
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    /**
     * Acts only on ACTION_SEND with a MIME type, and only while the network is available.
     */
    private fun handleShareIntent() {
        // Get from share menu
        if (intent.action == Intent.ACTION_SEND) {
            if (intent.type != null) {
                if(AppUtils.Helper.isNetworkAvailable(this)){
                    loadSharedAudio()
                }else{
                    showText(getString(R.string.error_network))
                }
            }
        }
    }

    /**
     * If the permission is missing, the share is handled later in onRequestPermissionsResult once
     * it is granted.
     */
    fun requestPermission(activity: Activity?, permission: String ) {

        if (ContextCompat.checkSelfPermission(activity!!, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, arrayOf(permission),0)
        } else {
            handleShareIntent()
        }
    }

    fun showText(text: String?){
        this.text.text = text
    }

    fun goBack(){
        onBackPressed()
    }

    fun copyText(){
        AppUtils.Helper.copyToClipboard(text.text.toString().trim(),this)
        Toast.makeText(this, getString(R.string.toast_copied), Toast.LENGTH_LONG).show()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Both arrays are empty when the request is cancelled
        if (permissions.isNotEmpty() && grantResults.isNotEmpty()) {
            // Only the first entry is read because requestPermission asks for a single permission.
            onPermissionResult(permissions[0], grantResults[0])
        }
    }

    fun shareText(){
        AppUtils.Helper.shareText(text.text.toString().trim(), "", this)
    }

    fun showResult(){

        progressBar.visibility = View.GONE
        bottomBar.visibility = View.VISIBLE
    }

    /**
     * The database must be set before requestPermission, which may process the share right away.
     * The folder is emptied before any new audio is written.
     */
    fun setupViews(){
        loadAds()

        supportActionBar?.hide()

        database = PhraseDatabase.getDatabase(this)

        copyImg.setImageDrawable(IconicsDrawable(this).apply {
            icon(FontAwesome.Icon.faw_copy)
            color(IconicsColor.colorInt(Color.WHITE))
            size(IconicsSize.dp(30))
        })

        shareImg.setImageDrawable(IconicsDrawable(this).apply {
            icon(FontAwesome.Icon.faw_share_alt)
            color(IconicsColor.colorInt(Color.WHITE))
            size(IconicsSize.dp(30))
        })

        close.setImageDrawable(IconicsDrawable(this).apply {
            icon(FontAwesome.Icon.faw_times)
            color(IconicsColor.colorInt(Color.WHITE))
            size(IconicsSize.dp(15))
        })

        AppUtils.Helper.deleteFilesIn(storagePath)

        requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    fun splitAudio(file: File) {
        // Segments are written beside the input as out000.mp3, out001.mp3 and so on, so listing
        // this folder afterwards picks them up.
        val path = file.parent!!

        // Cuts the audio into 19.5 second segments next to the original file
        val commandCutString = arrayOf("-i", file.absolutePath, "-f", "segment", "-segment_time", "19.5", "-c", "copy", "$path/out%03d.mp3")

        val cutAudioHandler = object : FFmpegExecuteResponseHandler {
            override fun onSuccess(message: String) {

            }

            override fun onProgress(message: String) {
                println(message)
            }

            override fun onFailure(message: String) {

            }

            override fun onStart() {

            }

            // The source is deleted first, so the folder listing that follows holds only the
            // segments.
            override fun onFinish() {
                AppUtils.Helper.deleteFile(Uri.fromFile(file))
                saveTranscriptions(AppUtils.Helper.listFiles(file.parent!!))
            }

        }
        try {
            FFmpeg.getInstance(this).execute(commandCutString, cutAudioHandler)
        } catch (e: Exception) {
            e.printStackTrace()
            progressBar.visibility = View.GONE
            showText(getString(R.string.error_processing))
        }
    }

    private fun onPermissionResult(permission: String, result: Int){
        if (permission == Manifest.permission.WRITE_EXTERNAL_STORAGE &&
                result == PackageManager.PERMISSION_GRANTED) {
            handleShareIntent()
        }
        else{
            text.text = getString(R.string.error_permission)
        }
    }

    fun saveTranscriptions(files: List<File>){

        showText(getString(R.string.status_transcribe))

        var fullText = ""

        // Files are transcribed in list order and null results are skipped. Each result is
        // appended after a space, so two results a and b give " a b".
        for(file in files)
            if (file.exists()) {
                val transcription = transcribeFile(file)

                if(transcription != null) {
                    fullText = "$fullText $transcription"
                    showText(fullText)
                }
            }
        // Saved even when no file produced text.
        database?.phraseDao()?.insert(Phrase(AppUtils.Helper.getCurrentTime(), fullText, fileName))

        showResult()
    }

    fun transcribeFile(file: File): String? {

        FirebaseCrashlytics.getInstance().setCustomKey("file request", file.absolutePath)

        val inputStream = FileInputStream(file)

        val retrofit = Retrofit.Builder()
            .baseUrl(AppUtils.Helper.getApiUrl(this))
            .addConverterFactory(GsonConverterFactory.create())
            .client(AppUtils.Helper.createHttpClient())
            .build()

        val api = retrofit.create(TranscriptionApi::class.java)

        val buffer = ByteArray(inputStream.available())
        while (inputStream.read(buffer) != -1) {
        }
        inputStream.close()

        val body: RequestBody = RequestBody.create(MediaType.parse("audio/mpeg3"), buffer)
        // Falls back to the English key when the saved language has none
        val apiToken = AppUtils.Helper.getApiKeys()[AppUtils.Helper.getSavedLanguage(this)]
                ?: AppUtils.Helper.getApiKeys()["en"]

        val call = api.transcribe(body, "Bearer $apiToken")
        val response: TranscriptionResponse? = call.execute().body()

        println("Resultado: " + response?.text)

        // The file is deleted once the request returns, whatever the response.
        AppUtils.Helper.deleteFile(Uri.fromFile(file))

        return response?.text
    }

    fun convertAudio(path: String){
        // The status text is shown before the conversion starts.
        val file = showText(getString(R.string.status_processing)).run {
            File(path)
        }

        val callback = object : IConvertCallback {
            override fun onSuccess(convertedFile: File) {
                println("Converteu!")
                // The .m4a source is no longer needed once the MP3 exists.
                AppUtils.Helper.deleteFile(Uri.fromFile(File(path)))

                FirebaseCrashlytics.getInstance().setCustomKey("file", convertedFile.absolutePath)

                // Duration in seconds; 20 is the limit for sending the file whole.
                val duration = AppUtils.Helper.getAudioDurationSeconds(
                    applicationContext,
                    convertedFile.absolutePath
                )

                println(duration)

                // Short audios are transcribed at once, longer ones are split first
                if (duration <= 20) {
                    saveTranscriptions(listOf(convertedFile))
                } else {
                    splitAudio(convertedFile)
                }
            }

            override fun onFailure(error: Exception) {
                println("Erro na conversão!")
                error.printStackTrace()
                progressBar.visibility = View.GONE
                showText(getString(R.string.error_processing))
            }
        }

        AndroidAudioConverter.with(this)
            .setFile(file)
            .setFormat(AudioFormat.MP3)
            .setCallback(callback)
            .convert()
    }

    fun processStream(id:String, inputStream: InputStream){
        // A phrase already stored for this file name is shown directly, with no new conversion and
        // no new API call.
        val phraseinDb = database?.phraseDao()?.findById(fileName)

        if(phraseinDb != null){
            inputStream.close()
            showText(phraseinDb.text)
            showResult()
        }else {
            saveAndConvert(inputStream)
        }
    }

    fun saveAndConvert(inputStream: InputStream){
        // Saves audio file and converts
        val path = "$storagePath$fileName.m4a"

        AppUtils.Helper.saveAudio(path, inputStream)
        convertAudio(path)
    }

}
