/*
 * Checks the local store in three layers: the content provider reached through a ContentResolver
 * with table-named URIs, the DbTools helpers that turn model objects into ContentValues and
 * cursors back into objects, and DbTableOperater's schema changes on an in-memory SQLite database.
 * The first test keeps one database for its whole run. Each later assertion there counts rows left
 * behind by that test's own earlier inserts, updates and deletes, so the steps only hold in the
 * order written.
 */
package com.ralvadex.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.ralvadex.magazine.db.DbTableOperater;
import com.ralvadex.magazine.db.DbTools;
import com.ralvadex.magazine.db.MagazineProvider;
import com.ralvadex.magazine.model.NewCommentItem;
import com.ralvadex.magazine.model.NewItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    /**
     * The first path segment names the table, here the same autonews table that
     * DbTools.getTableName(NewItem.class) returns.
     */
    private static final Uri NEWS = Uri.parse("content://" + MagazineProvider.AUTHORITY + "/autonews");

    /**
     * Builds a minimal row with an id, a category and the title "title <id>". Other fields stay
     * unset, and getContentValues stores an unset author as an empty string.
     */
    private static NewItem item(String id, String category) {
        NewItem item = new NewItem();
        item.setNewsid(id);
        item.setCategoryID(category);
        item.setTitle("title " + id);
        return item;
    }

    @Test
    public void providerQueriesInsertsUpdatesAndDeletesByTableUri() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Inserts ids 1 and 2, in categories 17 and 18. The return value is the number of rows
        // inserted.
        assertEquals(2, resolver.bulkInsert(NEWS, DbTools.getContentValueList(
                new ArrayList<>(Arrays.asList(item("1", "17"), item("2", "18"))))));
        // The URI returned for a single insert ends in the item's news id.
        Uri row = resolver.insert(NEWS, DbTools.getContentValues(item("3", "17")));
        assertEquals("3", row.getLastPathSegment());
        ContentValues title = new ContentValues();
        title.put(NewItem.NEWS_LONG_TITLE, "changed");
        // Rows 1 and 3 are the two rows in category 17, so exactly 2 rows change.
        assertEquals(2, resolver.update(NEWS, title, NewItem.CATEGORY_ID + " = ?", new String[] {"17"}));
        // Rows come back through their Cursor constructor; a column left out of the projection is skipped.
        Cursor cursor = resolver.query(NEWS, new String[] {NewItem.NEWS_ID, NewItem.NEWS_LONG_TITLE,
                NewItem.CATEGORY_ID, NewItem.UPDATE_TIME}, NewItem.NEWS_LONG_TITLE + " = ?", new String[] {"changed"},
                NewItem.NEWS_ID);
        // cursorToList closes the cursor itself, as the next assertion shows, so the cursor cannot
        // be read again afterwards. The author column was left out of the projection, so getAuthor
        // stays null.
        List<NewItem> rows = DbTools.cursorToList(cursor, NewItem.class);
        assertTrue(cursor.isClosed());
        assertEquals(2, rows.size());
        // Ordered by news id, the two changed rows are "1" and then "3", so index 1 is the row
        // inserted on its own.
        assertEquals("3", rows.get(1).getNewsid());
        assertEquals("changed", rows.get(1).getTitle());
        assertEquals("17", rows.get(1).getCategoryID());
        // The update time was stamped when getContentValues built the values, so it parses as a
        // positive number.
        assertTrue(Long.parseLong(rows.get(1).getmUpdateTime()) > 0);
        assertNull(rows.get(1).getAuthor());
        // Only row 2 is in category 18, so the delete returns 1.
        assertEquals(1, resolver.delete(NEWS, NewItem.CATEGORY_ID + " = ?", new String[] {"18"}));

        // A read changes nothing, so it tells no observer of a change.
        boolean[] changed = {false};
        // Passing true also reports changes on URIs below the table URI, so any notification for
        // the table would flip the flag.
        resolver.registerContentObserver(NEWS, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changed[0] = true;
            }
        });
        // A query with null projection and selection reads the whole table and must leave the flag
        // false.
        resolver.query(NEWS, null, null, null, null).close();
        assertFalse(changed[0]);
    }

    @Test
    public void providerDoesNothingForAUriWithoutATable() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // A URI with only an authority names no table. Each operation then returns its
        // nothing-done value: null for query and insert, 0 for update, and -1 for delete.
        Uri noTable = Uri.parse("content://" + MagazineProvider.AUTHORITY);
        assertNull(resolver.query(noTable, null, null, null, null));
        assertNull(resolver.insert(noTable, DbTools.getContentValues(item("1", "17"))));
        assertEquals(0, resolver.update(noTable, new ContentValues(), null, null));
        assertEquals(-1, resolver.delete(noTable, null, null));
    }

    @Test
    public void dbToolsNamesTablesMatchesUrisAndMapsFields() {
        // For a class the table name is its declared name, while for a URI it is the first path
        // segment, so the trailing "/5" is ignored.
        assertEquals("autonews", DbTools.getTableName(NewItem.class));
        assertEquals("comment", DbTools.getTableName(Uri.parse("content://a/comment/5")));
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Registers the table URIs under authority "a". The match codes asserted below are 2 for
        // an autonews row with an id and 3 for the comment table.
        DbTools.registerMatchurl(matcher, "a");
        assertEquals(2, matcher.match(Uri.parse("content://a/autonews/7")));
        assertEquals(3, matcher.match(Uri.parse("content://a/comment")));

        ContentValues values = DbTools.getContentValues(item("9", "17"));
        assertEquals("9", values.getAsString(NewItem.NEWS_ID));
        // An unset author is written as an empty string, not left out, so every column gets a
        // value.
        assertEquals("", values.getAsString(NewItem.AUTHOR_NAME));
        assertTrue(Long.parseLong(values.getAsString("updatetime")) > 0);
        // An empty list gives null rather than an empty array.
        assertNull(DbTools.getContentValueList(new ArrayList<NewItem>()));
    }

    @Test
    public void tableOperaterCreatesAltersAndDropsTables() {
        // create(null) opens an in-memory database that is discarded once it is closed.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        DbTableOperater.createTable(db, NewCommentItem.class);
        DbTableOperater.addColumn(db, NewCommentItem.class, "extra");
        assertTrue(columns(db).contains("extra"));
        assertTrue(columns(db).contains(NewCommentItem.COMMENT_CONTENT));
        // The value is inserted as the text '42' before modifyColumn runs. typeof then shows
        // whether the rebuilt column converted it to an integer.
        db.execSQL("insert into comment (extra) values ('42')");
        DbTableOperater.modifyColumn(db, NewCommentItem.class, "extra", "integer");
        Cursor extra = db.rawQuery("select extra, typeof(extra) from comment", null);
        assertTrue(extra.moveToFirst());
        assertEquals(42, extra.getInt(0));
        assertEquals("integer", extra.getString(1));
        extra.close();
        DbTableOperater.dropColumn(db, NewCommentItem.class, "extra");
        assertFalse(columns(db).contains("extra"));
        DbTableOperater.dropTable(db, NewCommentItem.class);
        Cursor tables = db.rawQuery("select name from sqlite_master where name = ?", new String[] {"comment"});
        assertEquals(0, tables.getCount());
        tables.close();
    }

    private static List<String> columns(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("pragma table_info(comment)", null);
        List<String> names = new ArrayList<>();
        while (cursor.moveToNext()) {
            names.add(cursor.getString(cursor.getColumnIndex("name")));
        }
        cursor.close();
        return names;
    }
}
