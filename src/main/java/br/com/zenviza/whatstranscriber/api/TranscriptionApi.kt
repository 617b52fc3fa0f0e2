/*
 * Retrofit interface that posts the raw audio body, labelled audio/mpeg3, to the /speech path with
 * the caller's Authorization header value and returns the parsed transcription.
 */
package br.com.zenviza.whatstranscriber.api

import br.com.zenviza.whatstranscriber.model.TranscriptionResponse
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface TranscriptionApi {

    @POST("/speech")
    @Headers("Content-Type: audio/mpeg3")
    fun transcribe(@Body file: RequestBody,
                   @Header("Authorization") header: String): Call<TranscriptionResponse>

}
