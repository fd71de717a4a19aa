/*
 * Defines the URI scheme and the SQL that HelpfishContentProvider runs. The build methods compose
 * content URIs segment by segment (ticket, ticket/<id>, ticket/<id>/message,
 * ticket/<id>/message/<id> and message/unread_number), and the two get methods read the ids back
 * by segment position. The two nested interfaces hold each table's name, columns and CREATE
 * statement. They also hold where clauses bound with ? arguments and composed queries: the ticket
 * list joined with each ticket's latest message and unread count, and the unread totals.
 */
package ata.helpfish.data;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

class HelpfishDataContract {
    /**
     * Both the UriMatcher registrations and every built URI use this authority, so the two sides
     * agree.
     */
    static final String AUTHORITY = "ata.dolphin.helpfish.data";
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    static final String PATH_TICKET = "ticket";
    static final String PATH_MESSAGE = "message";
    static final String PATH_UNREAD_NUMBER = "unread_number";

    static Uri buildTicketsUri() {
        return BASE_CONTENT_URI.buildUpon().appendPath(PATH_TICKET).build();
    }

    static Uri buildTicketUri(long id) {
        // Example: buildTicketUri(5) appends 5 after the ticket segment, giving ticket/5 under the
        // base URI.
        return buildTicketsUri().buildUpon().appendPath(Long.toString(id)).build();
    }

    static Uri buildTicketMessagesUri(long id) {
        return buildTicketUri(id).buildUpon().appendPath(PATH_MESSAGE).build();
    }

    static Uri buildTicketMessageUri(long ticketId, long messageId) {
        return buildTicketMessagesUri(ticketId).buildUpon().appendPath(Long.toString(messageId))
                .build();
    }

    static Uri buildMessagesUri() {
        return BASE_CONTENT_URI.buildUpon().appendPath(PATH_MESSAGE).build();
    }

    static Uri buildUnreadMessagesNumberUri() {
        return buildMessagesUri().buildUpon().appendPath(PATH_UNREAD_NUMBER).build();
    }

    static long getTicketIdFromUri(Uri uri) {
        // Segment 0 is ticket, so segment 1 holds the ticket id for every ticket-rooted shape;
        // ticket/3/message/7 gives 3. A non-numeric segment throws NumberFormatException, and a
        // URI with fewer than two segments throws IndexOutOfBoundsException.
        return Long.parseLong(uri.getPathSegments().get(1));
    }

    static long getMessageIdFromUri(Uri uri) {
        // In ticket/3/message/7 the message id is 7. The URI must have the four-segment message
        // shape.
        return Long.parseLong(uri.getPathSegments().get(3));
    }

    interface TicketEntry extends BaseColumns {
        String TABLE_NAME = "tickets";

        String COLUMN_STATUS = "status";
        String COLUMN_LAST_READ = "last_read";
        String COLUMN_UNREAD_MESSAGES = "unread_messages";

        /**
         * _ID is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite uses it as the rowid and
         * keeps an explicit id given on insert. unread_messages is not a column here; it exists
         * only as an alias in the joined query.
         */
        String SQL_CREATE = "CREATE TABLE " + TABLE_NAME + " (" +
                _ID + " INTEGER PRIMARY KEY, " +
                COLUMN_STATUS + " INTEGER NOT NULL, " +
                COLUMN_LAST_READ + " INTEGER NOT NULL" +
                ");";

        String LOOK_UP = _ID + " = ?";

        String LAST_MESSAGE_PREFIX = "last_message_";
        /**
         * The left outer joins keep tickets that have no messages, whose last_message_ columns are
         * then NULL. The message columns take the last_message_ prefix because tickets.* already
         * supplies _id and status, which would otherwise collide.
         */
        String QUERY_WITH_LAST_MESSAGE = "SELECT " +
                "tickets.*, " +
                "unread_messages." + COLUMN_UNREAD_MESSAGES + ", " +
                "last_messages." + _ID + " AS " + LAST_MESSAGE_PREFIX + _ID + ", " +
                "last_messages." + MessageEntry.COLUMN_BACKEND_ID + " AS " + LAST_MESSAGE_PREFIX +
                MessageEntry.COLUMN_BACKEND_ID + ", " +
                "last_messages." + MessageEntry.COLUMN_TICKET_ID + " AS " + LAST_MESSAGE_PREFIX +
                MessageEntry.COLUMN_TICKET_ID + ", " +
                "last_messages." + MessageEntry.COLUMN_TIMESTAMP + " AS " + LAST_MESSAGE_PREFIX +
                MessageEntry.COLUMN_TIMESTAMP + ", " +
                "last_messages." + MessageEntry.COLUMN_STATUS + " AS " + LAST_MESSAGE_PREFIX +
                MessageEntry.COLUMN_STATUS + ", " +
                "last_messages." + MessageEntry.COLUMN_TYPE + " AS " + LAST_MESSAGE_PREFIX +
                MessageEntry.COLUMN_TYPE + ", " +
                "last_messages." + MessageEntry.COLUMN_CONTENT + " AS " + LAST_MESSAGE_PREFIX +
                MessageEntry.COLUMN_CONTENT +
                " FROM " + TABLE_NAME + " " + TABLE_NAME + " " +
                "LEFT OUTER JOIN (" + MessageEntry.QUERY_LAST_MESSAGES_PER_TICKET + ") " +
                "last_messages ON (" + TABLE_NAME + "." + _ID + " = last_messages." +
                MessageEntry.COLUMN_TICKET_ID + ") " +
                "LEFT OUTER JOIN (" + MessageEntry.QUERY_UNREAD_MESSAGES_NUMBER_PER_TICKET +
                ") unread_messages " +
                "ON (" + TABLE_NAME + "." + _ID + " = unread_messages." +
                MessageEntry.COLUMN_TICKET_ID + ")";
        /**
         * The provider binds the single ? to the ticket id from the URI.
         */
        String QUERY_WITH_LAST_MESSAGE_BY_ID = QUERY_WITH_LAST_MESSAGE + " WHERE " +
                TABLE_NAME + "." + _ID + " = ?";
        /**
         * Sorted newest last message first; tickets without messages have a NULL timestamp, which
         * SQLite places last in descending order.
         */
        String QUERY_WITH_LAST_MESSAGE_ORDERED =
                QUERY_WITH_LAST_MESSAGE +
                        "ORDER BY " + LAST_MESSAGE_PREFIX + MessageEntry.COLUMN_TIMESTAMP + " " +
                        "DESC";

        String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + AUTHORITY +
                PATH_TICKET;
        String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + AUTHORITY +
                PATH_TICKET;
    }

    interface MessageEntry extends BaseColumns {
        String TABLE_NAME = "messages";

        String COLUMN_TICKET_ID = "ticket_id";
        String COLUMN_BACKEND_ID = "backend_id";
        String COLUMN_TIMESTAMP = "timestamp";
        String COLUMN_STATUS = "status";
        String COLUMN_TYPE = "type";
        String COLUMN_CONTENT = "content";

        /**
         * backend_id is UNIQUE, so inserting a second message with the same non-null backend id
         * makes insertOrThrow throw; SQLite lets several NULLs coexist.
         */
        String SQL_CREATE = "CREATE TABLE " + TABLE_NAME + " (" +
                BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                COLUMN_BACKEND_ID + " INTEGER UNIQUE, " +
                COLUMN_TICKET_ID + " INTEGER NOT NULL, " +
                COLUMN_TIMESTAMP + " INTEGER NOT NULL, " +
                COLUMN_STATUS + " INTEGER NOT NULL, " +
                COLUMN_TYPE + " INTEGER NOT NULL, " +
                COLUMN_CONTENT + " TEXT NOT NULL" +
                " );";

        /**
         * Requires both ids to match; the provider uses it for single-message reads, updates and
         * deletes.
         */
        String LOOK_UP = COLUMN_TICKET_ID + " = ? AND " + _ID + " = ?";

        String LOOK_UP_BY_TICKET = COLUMN_TICKET_ID + " = ?";

        /**
         * Ties on timestamp fall back to backend_id, and SQLite sorts NULL backend ids first in
         * ascending order.
         */
        String QUERY_BY_TICKET_ORDERED = LOOK_UP_BY_TICKET + " ORDER BY " + COLUMN_TIMESTAMP +
                " ASC, " + COLUMN_BACKEND_ID + " ASC";

        /**
         * Counts messages newer than their ticket's last_read, leaving out type 1. A message with
         * no ticket row compares against NULL and is not counted, so the left join acts like an
         * inner join here.
         */
        String QUERY_UNREAD_MESSAGES_NUMBER = "SELECT COUNT(*) FROM " + TABLE_NAME + " m " +
                "LEFT OUTER JOIN " + TicketEntry.TABLE_NAME + " t ON " +
                "(m." + COLUMN_TICKET_ID + " = t." + TicketEntry._ID + ") WHERE (m." +
                COLUMN_TIMESTAMP + " > t." + TicketEntry.COLUMN_LAST_READ + ") AND (m." +
                COLUMN_TYPE + " != 1)";
        /**
         * Same filter, grouped by ticket. A ticket with no unread messages produces no row, so the
         * outer join in TicketEntry gives it NULL rather than 0.
         */
        String QUERY_UNREAD_MESSAGES_NUMBER_PER_TICKET = "SELECT m." + COLUMN_TICKET_ID + ", " +
                "COUNT(*) AS " + TicketEntry.COLUMN_UNREAD_MESSAGES + " FROM " + TABLE_NAME +
                " m " +
                "LEFT OUTER JOIN " + TicketEntry.TABLE_NAME + " t ON " +
                "(m." + COLUMN_TICKET_ID + " = t." + TicketEntry._ID + ") WHERE (m." +
                COLUMN_TIMESTAMP + " > t." + TicketEntry.COLUMN_LAST_READ + ") AND (m." +
                COLUMN_TYPE + " != 1)" +
                " GROUP BY " + COLUMN_TICKET_ID;

        /**
         * Both sides of the self-join below read only this subset, so a type 3 message is never
         * picked as a ticket's last message.
         */
        String QUERY_NON_SYSTEM = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_TYPE +
                " != 3";
        /**
         * Keeps each type-3-excluded message for which no later message of the same ticket exists.
         * If two messages share the newest timestamp, the one with the higher _id is kept, so the
         * joined ticket query lists each ticket once.
         */
        String QUERY_LAST_MESSAGES_PER_TICKET = "SELECT t1.* FROM " +
                "(" + QUERY_NON_SYSTEM + ") t1 " +
                "LEFT OUTER JOIN (" + QUERY_NON_SYSTEM + ") t2 ON " +
                "(t1." + COLUMN_TICKET_ID + " = t2." + COLUMN_TICKET_ID + " " +
                "AND (t1." + COLUMN_TIMESTAMP + " < t2." + COLUMN_TIMESTAMP + " " +
                "OR (t1." + COLUMN_TIMESTAMP + " = t2." + COLUMN_TIMESTAMP + " " +
                "AND t1." + _ID + " < t2." + _ID + "))) " +
                "WHERE t2." + _ID + " IS NULL";

        String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + AUTHORITY +
                PATH_MESSAGE;
        String CONTENT_TYPE_ITEM = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + AUTHORITY +
                PATH_MESSAGE;
    }
}
