package br.com.zenviza.whatstranscriber.dao

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import br.com.zenviza.whatstranscriber.model.Phrase

@Database(entities = [Phrase::class], version = 2, exportSchema = false)
abstract class PhraseDatabase : RoomDatabase() {

    abstract fun phraseDao(): PhraseDao

    companion object {
        private var INSTANCE: PhraseDatabase? = null

        /**
         * Upgrades version 1 files by adding a nullable id column; rows that already exist keep a
         * null id.
         */
        val migration1To2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Phrase  ADD COLUMN id TEXT")
            }
        }

        /**
         * Returns one shared instance, built on the application context so it holds no Activity.
         */
        fun getDatabase(context: Context): PhraseDatabase? {

            if (INSTANCE == null) {
                synchronized(PhraseDatabase::class) {
                    INSTANCE = Room.databaseBuilder(context.applicationContext, PhraseDatabase::class.java, "phrases.db")
                    .addMigrations(migration1To2).allowMainThreadQueries().build()
                }
            }
            return INSTANCE
        }
    }
}
