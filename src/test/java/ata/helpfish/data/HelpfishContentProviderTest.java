/*
 * Drives the helpfish content provider end to end through the application's ContentResolver, using
 * URIs built by HelpfishDataContract. The helpers insert tickets and messages with fixed column
 * sets and return ids or URIs for later lookups. Each test then checks one behaviour: list order
 * and joined summary columns, a selection falling back to plain ticket rows, message order and
 * scoping, unread counting against last_read, updates and cascading deletes, MIME types and change
 * notifications, and refusal of unknown URIs and of rows that break constraints.
 */
package ata.helpfish.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Goes through the app's ContentResolver to the provider that Android registers from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class HelpfishContentProviderTest {
    private final ContentResolver resolver =
            RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * The new row id is read from the last path segment of the URI that insert returns.
     */
    private long addTicket(int status, long lastRead) {
        ContentValues values = new ContentValues();
        values.put(HelpfishDataContract.TicketEntry.COLUMN_STATUS, status);
        values.put(HelpfishDataContract.TicketEntry.COLUMN_LAST_READ, lastRead);
        return Long.parseLong(resolver.insert(HelpfishDataContract.buildTicketsUri(), values)
                .getLastPathSegment());
    }

    /**
     * backendId may be null, which the update and delete test relies on. Status is always 0, and
     * the message URI that insert returns is handed back so a test can query, update or delete
     * that single message.
     */
    private Uri addMessage(long ticketId, Long backendId, long timestamp, int type, String content) {
        ContentValues values = new ContentValues();
        values.put(HelpfishDataContract.MessageEntry.COLUMN_BACKEND_ID, backendId);
        values.put(HelpfishDataContract.MessageEntry.COLUMN_TIMESTAMP, timestamp);
        values.put(HelpfishDataContract.MessageEntry.COLUMN_STATUS, 0);
        values.put(HelpfishDataContract.MessageEntry.COLUMN_TYPE, type);
        values.put(HelpfishDataContract.MessageEntry.COLUMN_CONTENT, content);
        return resolver.insert(HelpfishDataContract.buildTicketMessagesUri(ticketId), values);
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so a misnamed
     * summary column fails the test instead of reading index -1.
     */
    private static String string(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * Contents are collected in cursor order, so comparing the list against an expected list also
     * checks sort order.
     */
    private List<String> contents(Uri uri) {
        List<String> contents = new ArrayList<>();
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            while (cursor.moveToNext()) {
                contents.add(string(cursor, HelpfishDataContract.MessageEntry.COLUMN_CONTENT));
            }
        }
        return contents;
    }

    /**
     * The unread-number URI is read as a single row whose first column holds the count.
     */
    private int unreadNumber() {
        try (Cursor cursor = resolver.query(HelpfishDataContract.buildUnreadMessagesNumberUri(),
                null, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    /**
     * Trace: newer has one message at 300 and last_read 150, so 1 unread. Older has messages at
     * 100 and 200 and last_read 0, so 2 unread, and its last message is "second" at 200. Quiet has
     * no messages, so its last-message columns are null. The latest activity is 300, then 200,
     * then none, giving the order newer, older, quiet.
     */
    @Test
    public void addedTicketsAreListedWithLastMessageAndUnreadCountNewestActivityFirst() {
        long quiet = addTicket(1, 0);
        long older = addTicket(1, 0);
        long newer = addTicket(2, 150);
        addMessage(older, 1L, 100, 0, "first");
        Uri message = addMessage(older, 2L, 200, 0, "second");
        addMessage(newer, 3L, 300, 0, "latest");

        // The second message inserted into the fresh table is expected to get row id 2, and its
        // URI nests it under its ticket.
        assertEquals(HelpfishDataContract.buildTicketMessageUri(older, 2), message);
        try (Cursor cursor = resolver.query(message, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(Long.toString(older), string(cursor, "ticket_id"));
        }

        try (Cursor cursor = resolver.query(HelpfishDataContract.buildTicketsUri(),
                null, null, null, null)) {
            assertEquals(3, cursor.getCount());
            cursor.moveToNext();
            assertEquals(Long.toString(newer), string(cursor, "_id"));
            assertEquals("latest", string(cursor, "last_message_content"));
            assertEquals("1", string(cursor, "unread_messages"));
            cursor.moveToNext();
            assertEquals(Long.toString(older), string(cursor, "_id"));
            assertEquals("second", string(cursor, "last_message_content"));
            assertEquals("200", string(cursor, "last_message_timestamp"));
            assertEquals("2", string(cursor, "unread_messages"));
            cursor.moveToNext();
            assertEquals(Long.toString(quiet), string(cursor, "_id"));
            assertNull(string(cursor, "last_message_content"));
        }

        // A single-ticket URI is expected to return the same joined summary columns, but for one
        // row only.
        try (Cursor cursor = resolver.query(HelpfishDataContract.buildTicketUri(older),
                null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("2", string(cursor, "last_message_backend_id"));
            assertEquals("2", string(cursor, "unread_messages"));
        }
    }

    /**
     * With a selection present, the test expects plain ticket rows: the status filter keeps only
     * the open ticket, and no unread_messages column exists.
     */
    @Test
    public void aSelectionListsThePlainTicketsTable() {
        addTicket(1, 0);
        long open = addTicket(2, 0);
        try (Cursor cursor = resolver.query(HelpfishDataContract.buildTicketsUri(), null,
                "status = ?", new String[]{"2"}, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(Long.toString(open), string(cursor, "_id"));
            assertEquals(-1, cursor.getColumnIndex("unread_messages"));
        }
    }

    /**
     * Messages are inserted as c, b, a, but the expected order is a (timestamp 100), then b and c
     * (both at 200, ordered by backend id 5 before 9). The last assertion asks for a real message
     * id under the wrong ticket and expects no rows.
     */
    @Test
    public void messagesComeInTimestampThenBackendIdOrderAndOnlyUnderTheirTicket() {
        long ticket = addTicket(1, 0);
        long other = addTicket(1, 0);
        addMessage(ticket, 9L, 200, 0, "c");
        addMessage(ticket, 5L, 200, 0, "b");
        Uri first = addMessage(ticket, 7L, 100, 0, "a");
        addMessage(other, 8L, 50, 0, "elsewhere");

        assertEquals(List.of("a", "b", "c"),
                contents(HelpfishDataContract.buildTicketMessagesUri(ticket)));
        assertEquals(List.of("a"), contents(first));
        assertEquals(List.of(), contents(HelpfishDataContract.buildTicketMessageUri(other,
                Long.parseLong(first.getLastPathSegment()))));
    }

    /**
     * Trace with last_read 100: the messages at 150 and 250 are unread, the one at 50 is already
     * read, and the one at 160 has type 1 and is skipped, giving 2. After last_read is raised to
     * 200, only the message at 250 remains unread, giving 1.
     */
    @Test
    public void unreadNumberSkipsTypeOneAndFallsWhenLastReadIsUpdated() {
        long ticket = addTicket(1, 100);
        addMessage(ticket, 1L, 50, 0, "read");
        addMessage(ticket, 2L, 150, 0, "unread");
        addMessage(ticket, 3L, 160, 1, "own");
        addMessage(ticket, 4L, 250, 0, "unread later");
        assertEquals(2, unreadNumber());

        ContentValues values = new ContentValues();
        values.put(HelpfishDataContract.TicketEntry.COLUMN_LAST_READ, 200);
        // An update through a single-ticket URI is expected to report exactly one changed row.
        assertEquals(1, resolver.update(HelpfishDataContract.buildTicketUri(ticket), values,
                null, null));
        assertEquals(1, unreadNumber());
    }

    /**
     * Deleting a ticket is expected to remove its messages. Deleting through the tickets URI
     * removes the two remaining tickets (kept and the one just added), so the count is 2 and
     * kept's last message disappears with them.
     */
    @Test
    public void messagesAreUpdatedAndDeletedAndTicketsTakeTheirMessagesWithThem() {
        long kept = addTicket(1, 0);
        long dropped = addTicket(1, 0);
        Uri edited = addMessage(kept, null, 10, 0, "draft");
        Uri removed = addMessage(kept, null, 20, 0, "gone");
        addMessage(dropped, null, 30, 0, "with ticket");

        ContentValues values = new ContentValues();
        values.put(HelpfishDataContract.MessageEntry.COLUMN_CONTENT, "final");
        assertEquals(1, resolver.update(edited, values, null, null));
        assertEquals(1, resolver.delete(removed, null, null));
        assertEquals(List.of("final"), contents(HelpfishDataContract.buildTicketMessagesUri(kept)));

        assertEquals(1, resolver.delete(HelpfishDataContract.buildTicketUri(dropped), null, null));
        assertEquals(List.of(), contents(HelpfishDataContract.buildTicketMessagesUri(dropped)));

        addTicket(1, 0);
        assertEquals(2, resolver.delete(HelpfishDataContract.buildTicketsUri(), null, null));
        assertEquals(List.of(), contents(HelpfishDataContract.buildTicketMessagesUri(kept)));
    }

    /**
     * The directory URIs are expected to report the dir MIME type and the single-row URIs the item
     * type.
     */
    @Test
    public void typesAndChangeNotifications() {
        assertEquals("vnd.android.cursor.dir/ata.dolphin.helpfish.dataticket",
                resolver.getType(HelpfishDataContract.buildTicketsUri()));
        assertEquals("vnd.android.cursor.item/ata.dolphin.helpfish.dataticket",
                resolver.getType(HelpfishDataContract.buildTicketUri(1)));
        assertEquals("vnd.android.cursor.dir/ata.dolphin.helpfish.datamessage",
                resolver.getType(HelpfishDataContract.buildTicketMessagesUri(1)));
        assertEquals("vnd.android.cursor.item/ata.dolphin.helpfish.datamessage",
                resolver.getType(HelpfishDataContract.buildTicketMessageUri(1, 2)));

        List<Uri> changes = new ArrayList<>();
        // The observer watches descendants too, yet inserting a ticket is expected to produce
        // exactly one notification, for the tickets URI itself.
        resolver.registerContentObserver(HelpfishDataContract.buildTicketsUri(), true,
                new ContentObserver(null) {
                    @Override
                    public void onChange(boolean selfChange, Uri uri) {
                        changes.add(uri);
                    }
                });
        long ticket = addTicket(1, 0);
        assertEquals(List.of(HelpfishDataContract.buildTicketsUri()), changes);

        List<Uri> unreadChanges = new ArrayList<>();
        // This observer does not watch descendants, so the single call it receives means that
        // inserting a message notifies the unread-number URI directly.
        resolver.registerContentObserver(HelpfishDataContract.buildUnreadMessagesNumberUri(),
                false, new ContentObserver(null) {
                    @Override
                    public void onChange(boolean selfChange, Uri uri) {
                        unreadChanges.add(uri);
                    }
                });
        addMessage(ticket, null, 10, 0, "new");
        assertEquals(1, unreadChanges.size());
    }

    /**
     * A bare /message path matches no pattern, so query and insert are expected to throw
     * UnsupportedOperationException. A ticket without a status, and a second message reusing
     * backend id 42, are expected to fail with SQLiteConstraintException.
     */
    @Test
    public void unknownUrisAndBrokenRowsAreRefused() {
        Uri unknown = Uri.parse("content://" + HelpfishDataContract.AUTHORITY + "/message");
        assertThrows(UnsupportedOperationException.class,
                () -> resolver.query(unknown, null, null, null, null));
        assertThrows(UnsupportedOperationException.class,
                () -> resolver.insert(unknown, new ContentValues()));

        ContentValues noStatus = new ContentValues();
        noStatus.put(HelpfishDataContract.TicketEntry.COLUMN_LAST_READ, 0);
        assertThrows(SQLiteConstraintException.class,
                () -> resolver.insert(HelpfishDataContract.buildTicketsUri(), noStatus));

        long ticket = addTicket(1, 0);
        addMessage(ticket, 42L, 10, 0, "once");
        assertThrows(SQLiteConstraintException.class,
                () -> addMessage(ticket, 42L, 20, 0, "twice"));
    }
}
