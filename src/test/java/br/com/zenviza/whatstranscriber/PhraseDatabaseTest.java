/*
 * Writes a version 1 phrases.db by hand, with only timestamp and text columns. It then reaches it
 * through dao(), so the app's upgrade runs on that file. The old row must survive with a null id,
 * and the upgraded table must then store and find a row by its id.
 */
package br.com.zenviza.whatstranscriber;

import static br.com.zenviza.whatstranscriber.TestSupport.dao;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import br.com.zenviza.whatstranscriber.model.Phrase;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhraseDatabaseTest {

    @Test
    public void versionOneFileIsUpgradedKeepingItsRowsThenReadAndWritten() throws Exception {
        TestSupport.resetSingletons();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("phrases.db"), null);
        v1.execSQL("CREATE TABLE Phrase (timestamp INTEGER NOT NULL, text TEXT NOT NULL, PRIMARY KEY(timestamp))");
        v1.execSQL("INSERT INTO Phrase (timestamp, text) VALUES (?, ?)", new Object[] {100L, "old text"});
        // Version 1 makes the next open take the upgrade path. close releases the file before the
        // dao opens it.
        v1.setVersion(1);
        v1.close();

        List<Phrase> kept = dao().getAllPhrases();
        assertEquals(1, kept.size());
        assertEquals("old text", kept.get(0).getText());
        assertNull(kept.get(0).getId());

        dao().insert(new Phrase(200L, "new text", "new.opus"));
        // The new row comes first in getAllPhrases, consistent with newest-first order, since 200
        // is greater than 100.
        assertEquals("new text", dao().getAllPhrases().get(0).getText());
        assertEquals(200L, dao().findById("new.opus").getDate());
    }
}
