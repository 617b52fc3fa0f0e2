package br.com.zenviza.whatstranscriber.model

/**
 * This is a data class, so equality compares date, text and id together.
 */
data class Phrase(
    val date: Long,
    val text: String,
    val id: String
)
