/*
 * Room entity holding a text and an optional id, keyed by date in column timestamp.
 */
package br.com.zenviza.whatstranscriber.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Phrase(
    @PrimaryKey @ColumnInfo(name = "timestamp")
    val date: Long,
    val text: String,
    val id: String?
)
