/*
 * Gson target whose text field reads the JSON "_text" key, null when absent.
 */
package br.com.zenviza.whatstranscriber.model

import com.google.gson.annotations.SerializedName

class TranscriptionResponse {
    @SerializedName("_text")
    var text: String? = null
}
