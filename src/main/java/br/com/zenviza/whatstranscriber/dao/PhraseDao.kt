package br.com.zenviza.whatstranscriber.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import br.com.zenviza.whatstranscriber.model.Phrase

@Dao
interface PhraseDao {

    /**
     * Newest phrases come first.
     */
    @Query("SELECT * FROM Phrase ORDER BY timestamp DESC")
    fun getAllPhrases(): List<Phrase>

    /**
     * A phrase with a primary key that is already stored overwrites the old row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(phrase: Phrase)

    @Query("DELETE FROM Phrase")
    fun deleteAll()

    @Delete
    fun delete(phrase: Phrase)

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM Phrase WHERE id = :id")
    fun findById(id: String): Phrase?
}
