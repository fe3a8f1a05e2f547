/*
 * Checks notebook and note rows through the app's ContentResolver under Robolectric, so each call
 * reaches AppContentProvider by its URI matching. One test takes a notebook from creation by
 * Common.checkDefaultNotebook, through an update and NotebookCommon.deleteNotebook, and reads each
 * column back with the two private query helpers. The other test expects IllegalArgumentException
 * for URIs the provider does not accept. The helpers select by USER or by row id, so a count
 * covers only this test's rows.
 */
package com.brararix.diaryprivate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brararix.diaryprivate.notebook.NotebookCommon;
import com.brararix.diaryprivate.util.DateTimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Notebooks go through the ContentResolver into AppContentProvider over DbHelper, as the app's
 * own helpers (Common, NotebookCommon) write and read them.
 */
@RunWith(RobolectricTestRunner.class)
public class AppContentProviderTest {

    /**
     * Every row this test writes or counts carries this user id, so countNotebooks sees only these
     * rows.
     */
    private static final String USER = "provider-test-user";

    @Test
    public void notebookInsertedUpdatedAndSoftDeletedShowsInTheNextQuery() {
        Context context = RuntimeEnvironment.getApplication();
        ContentResolver resolver = context.getContentResolver();

        Common.checkDefaultNotebook(context, USER);
        Common.checkDefaultNotebook(context, USER); // finds it and inserts no second one
        long id = Common.getDefaultNotebookId(context, USER);
        assertNotEquals(Common.INVALID_ID, id);
        assertEquals(1, countNotebooks(resolver));
        // The default notebook takes its name from the defaultcategory string resource, so the
        // check compares against the resource and not a fixed literal.
        assertEquals(context.getString(R.string.defaultcategory), notebookValue(resolver, id, "name"));
        // getString returns the deleted column as text: 0 marks a live row, and the soft delete
        // below turns it into 1.
        assertEquals("0", notebookValue(resolver, id, "deleted"));

        ContentValues note = new ContentValues();
        note.put("userId", USER);
        note.put("notebookId", id);
        note.put("createDateTime", DateTimeUtil.getCurrDateTime());
        note.put("modifyDateTime", DateTimeUtil.getCurrDateTime());
        // The note is linked by notebookId so the notebook's delete can be checked to carry its
        // deleted flag onto this note; parseId reads the new row id off the end of the returned
        // URI.
        Uri noteUri = resolver.insert(AppContentProvider.URI_NOTE, note);
        long noteId = ContentUris.parseId(noteUri);

        ContentValues rename = new ContentValues();
        rename.put("name", "Travel");
        // update returns the number of rows it changed, so 1 means the _id selection matched
        // exactly this notebook.
        assertEquals(1, resolver.update(AppContentProvider.URI_NOTEBOOK, rename, "_id=?",
                new String[]{String.valueOf(id)}));
        assertEquals("Travel", notebookValue(resolver, id, "name"));

        // deleteNotebook reports success as a boolean; the checks that follow show it sets deleted
        // to 1 and leaves the row in place.
        assertTrue(NotebookCommon.deleteNotebook(context, id));
        assertEquals("1", notebookValue(resolver, id, "deleted"));
        assertEquals(1, countNotebooks(resolver)); // a soft delete keeps the row
        Cursor noteCursor = resolver.query(AppContentProvider.URI_NOTE, new String[]{"deleted"},
                "_id=?", new String[]{String.valueOf(noteId)}, null);
        assertTrue(noteCursor.moveToFirst());
        assertEquals(1, noteCursor.getInt(0)); // its notes are marked deleted with it
        noteCursor.close();
    }

    @Test
    public void unknownUriIsRejected() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The provider refuses a URI with a row id appended, so single rows are chosen through a
        // _id selection on the table URI, as notebookValue does.
        Uri rowUri = ContentUris.withAppendedId(AppContentProvider.URI_NOTEBOOK, 1);
        assertThrows(IllegalArgumentException.class, () -> resolver.query(rowUri, null, null, null, null));
        // A path under the right authority that names no table is refused as well, here on insert.
        Uri unknown = Uri.parse("content://" + AppContentProvider.AUTHORITY + "/Nothing");
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(unknown, new ContentValues()));
    }

    /**
     * Counts every notebook of USER whatever its deleted flag, which is why a soft-deleted
     * notebook still counts.
     */
    private static int countNotebooks(ContentResolver resolver) {
        Cursor cursor = resolver.query(AppContentProvider.URI_NOTEBOOK, null, "userId=?",
                new String[]{USER}, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Reads one column of the notebook with the given id as a string, and fails the test when no
     * row has that id; for example, column deleted of a live row gives 0.
     */
    private static String notebookValue(ContentResolver resolver, long id, String column) {
        Cursor cursor = resolver.query(AppContentProvider.URI_NOTEBOOK, new String[]{column}, "_id=?",
                new String[]{String.valueOf(id)}, null);
        assertTrue(cursor.moveToFirst());
        String value = cursor.getString(0);
        cursor.close();
        return value;
    }
}
