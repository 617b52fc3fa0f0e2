/*
 * Starts app-wide libraries when the process starts: onCreate initializes the mobile ads SDK and
 * sets ad audio to half volume, then starts LibraryStarter, whose listener prints a message when
 * it is ready or prints the stack trace if it fails.
 */
package br.com.zenviza.whatstranscriber

import androidx.multidex.MultiDexApplication
import com.google.android.gms.ads.MobileAds
import lib.startup.core.LibraryStarter
import lib.startup.core.listener.StartListener

class MyApplication : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()
        initLibraries()
    }

    //Inicializando bibliotecas
    private fun initLibraries() {
        //Iniciando admob
        MobileAds.initialize(this)
        //Definindo volume dos anúncios
        MobileAds.setAppVolume(0.5f)

        //Iniciando biblioteca
        LibraryStarter.start(this, object : StartListener {
            override fun onReady() {
                println("Lib funciona!")
            }

            override fun onError(e: Exception) {
                e.printStackTrace()
            }
        })
    }
}
