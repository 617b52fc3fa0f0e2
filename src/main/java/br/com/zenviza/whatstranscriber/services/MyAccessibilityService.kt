package br.com.zenviza.whatstranscriber.services

import android.os.Bundle
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification

/**
 * Serviço que monitora as notificações do whatsapp
 */
class MyAccessibilityService : NotificationListenerService() {
    override fun onCreate() {
        super.onCreate()
        println("Criou Serviço!")
    }

    override fun onNotificationPosted(sbn: StatusBarNotification?) {
        // Only WhatsApp notifications without ticker text are logged; every other notification is
        // ignored.
        if (sbn!!.packageName.contains("com.whatsapp")) {
            if (sbn.notification.tickerText == null) {
                println("======= Nova MSG=======")
                val txt = "Titulo: " + getTitle(sbn.notification.extras) + " ||||| " +
                        "Dados: " + getBodyText(sbn.notification.extras)
                println(txt)
                println("======= Fim MSG=======")
            }
        }
    }

    override fun onNotificationRemoved(sbn: StatusBarNotification?) {
        super.onNotificationRemoved(sbn)
    }

    /**
     * A missing title gives an empty string.
     */
    private fun getTitle(bundle : Bundle): String {
        return bundle.get("android.title")?.toString() ?: ""
    }

    /**
     * Prefers the expanded text, then the plain text, then the last of the text lines, and returns
     * an empty string when none is present.
     */
    private fun getBodyText(bundle : Bundle) : String{
        return bundle.get("android.bigText")?.toString()
                ?: bundle.get("android.text")?.toString()
                ?: if(bundle.get("android.textLines") != null) {
                    val lines = bundle.get("android.textLines") as Array<CharSequence>
                    if (lines.isNotEmpty()) lines.last().toString() else ""
                }
                else ""
    }
}
