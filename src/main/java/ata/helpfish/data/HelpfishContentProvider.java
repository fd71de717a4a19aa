/*
 * Serves tickets and their messages from the local SQLite database through content URIs. A static
 * UriMatcher maps each URI shape that HelpfishDataContract builds to an integer code. query,
 * insert, update, delete and getType each switch on that code to pick a table and a where clause
 * from the contract, binding the ids parsed back out of the URI. One database helper, created in
 * onCreate, is shared by every call. Cursors are bound to their URI, and each write that changes
 * rows notifies that URI plus the unread-count URI, so observers of either re-query.
 */
package ata.helpfish.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class HelpfishContentProvider extends ContentProvider {
    /**
     * Match codes that the switch statements below branch on; each path registered in the static
     * block maps to one of them.
     */
    private static final int TEST = 1;
    private static final int TICKETS = 100;
    private static final int TICKETS_ID = 101;
    private static final int TICKETS_MESSAGES = 200;
    private static final int TICKETS_MESSAGES_ID = 201;
    private static final int MESSAGES = 1100;
    private static final int UNREAD_MESSAGES_NUMBER = 300;

    /**
     * Starting from NO_MATCH, any URI not registered below matches -1 and reaches the default
     * branches: they throw, except getType, which returns null.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        uriMatcher.addURI(HelpfishDataContract.AUTHORITY, HelpfishDataContract.PATH_TICKET,
                TICKETS);
        // The # wildcard matches one numeric segment, so ticket/12 matches but ticket/abc does
        // not, and the later Long.parseLong on that segment receives digits.
        uriMatcher.addURI(HelpfishDataContract.AUTHORITY, HelpfishDataContract.PATH_TICKET + "/#",
                TICKETS_ID);
        uriMatcher.addURI(HelpfishDataContract.AUTHORITY,
                HelpfishDataContract.PATH_TICKET + "/#/" + HelpfishDataContract.PATH_MESSAGE,
                TICKETS_MESSAGES);
        uriMatcher.addURI(HelpfishDataContract.AUTHORITY,
                HelpfishDataContract.PATH_TICKET + "/#/" + HelpfishDataContract.PATH_MESSAGE
                        + "/#",
                TICKETS_MESSAGES_ID);
        // The unread count sits under the message path, as message/unread_number, not under any
        // ticket.
        uriMatcher.addURI(HelpfishDataContract.AUTHORITY,
                HelpfishDataContract.PATH_MESSAGE + "/" + HelpfishDataContract.PATH_UNREAD_NUMBER,
                UNREAD_MESSAGES_NUMBER);
    }

    /**
     * Shared by all operations and only assigned in onCreate, which the platform runs before the
     * provider serves calls.
     */
    private HelpfishDbHelper dbHelper;

    @Override
    public boolean onCreate() {
        // Constructing the helper does not open the database; the first getReadableDatabase or
        // getWritableDatabase call does.
        dbHelper = new HelpfishDbHelper(getContext());
        return true;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // Ticket and message URIs map to list or single-item MIME types from the contract; the
        // unread-count URI, like any unmatched one, falls through to null.
        switch (uriMatcher.match(uri)) {
            case TICKETS:
                return HelpfishDataContract.TicketEntry.CONTENT_TYPE;
            case TICKETS_ID:
                return HelpfishDataContract.TicketEntry.CONTENT_TYPE_ITEM;
            case TICKETS_MESSAGES:
                return HelpfishDataContract.MessageEntry.CONTENT_TYPE;
            case TICKETS_MESSAGES_ID:
                return HelpfishDataContract.MessageEntry.CONTENT_TYPE_ITEM;
        }
        return null;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // Each branch either assigns a cursor here or throws, so the notification step below
        // always has one.
        Cursor cursor;
        switch (uriMatcher.match(uri)) {
            case TEST:
                cursor = dbHelper.getReadableDatabase()
                        .rawQuery(HelpfishDataContract.TicketEntry.QUERY_WITH_LAST_MESSAGE, null);
                break;
            case TICKETS:
                // Without a selection, the caller's projection and sortOrder are ignored: the
                // joined query returns every ticket with its last-message columns and unread
                // count, newest last message first. With a selection, only the plain tickets table
                // is queried, so those extra columns are absent.
                if (selection == null) {
                    cursor = dbHelper.getReadableDatabase()
                            .rawQuery(HelpfishDataContract.TicketEntry.QUERY_WITH_LAST_MESSAGE_ORDERED, null);
                } else {
                    cursor = dbHelper.getReadableDatabase().query(HelpfishDataContract.TicketEntry.TABLE_NAME,
                            projection, selection, selectionArgs, null, null, sortOrder);
                }
                break;
            case MESSAGES:
                cursor = dbHelper.getReadableDatabase().query(HelpfishDataContract.MessageEntry.TABLE_NAME,
                        projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case TICKETS_ID:
                // The projection is ignored; the joined query is narrowed to the single id parsed
                // from ticket/<id>.
                long ticketId = HelpfishDataContract.getTicketIdFromUri(uri);
                cursor = dbHelper.getReadableDatabase()
                        .rawQuery(HelpfishDataContract.TicketEntry.QUERY_WITH_LAST_MESSAGE_BY_ID,
                                new String[]{
                                        Long.toString(ticketId)
                                });
                break;
            case TICKETS_MESSAGES:
                // The caller's selection and sortOrder are replaced, so only messages of the
                // ticket in the URI come back, oldest first.
                ticketId = HelpfishDataContract.getTicketIdFromUri(uri);
                // The ordering is part of the selection string itself
                cursor = dbHelper.getReadableDatabase()
                        .query(HelpfishDataContract.MessageEntry.TABLE_NAME, projection,
                                HelpfishDataContract.MessageEntry.QUERY_BY_TICKET_ORDERED,
                                new String[]{Long.toString(ticketId)}, null, null,
                                null);
                break;
            case TICKETS_MESSAGES_ID:
                // Both ids must match, so ticket/3/message/7 returns no row if message 7 belongs
                // to a different ticket.
                ticketId = HelpfishDataContract.getTicketIdFromUri(uri);
                long messageId = HelpfishDataContract.getMessageIdFromUri(uri);
                cursor = dbHelper.getReadableDatabase()
                        .query(HelpfishDataContract.MessageEntry.TABLE_NAME, projection,
                                HelpfishDataContract.MessageEntry.LOOK_UP,
                                new String[]{
                                        Long.toString(ticketId),
                                        Long.toString(messageId)
                                }, null, null,
                                null);
                break;
            case UNREAD_MESSAGES_NUMBER:
                // Yields one row with one column: the count of unread messages across all tickets.
                cursor = dbHelper.getReadableDatabase()
                        .rawQuery(HelpfishDataContract.MessageEntry
                                .QUERY_UNREAD_MESSAGES_NUMBER, null);
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        // Registers the cursor for change notices on this URI, so notifyChange on it, or on a
        // descendant such as ticket/5 for a cursor on ticket, can trigger a reload.
        setNotificationUri(cursor, uri);
        return cursor;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        Uri returnUri;
        long id;

        switch (uriMatcher.match(uri)) {
            case TICKETS:
                // insertOrThrow throws on constraint errors; any returned id of zero or less is
                // also treated as failure.
                id = dbHelper.getWritableDatabase().insertOrThrow(
                        HelpfishDataContract.TicketEntry.TABLE_NAME, null, values);
                if (id > 0) {
                    // The returned URI has the shape ticket/<id>, which the TICKETS_ID branches
                    // accept.
                    returnUri = HelpfishDataContract.buildTicketUri(id);
                } else {
                    throw new SQLException("Failed to insert row into " + uri);
                }
                break;
            case TICKETS_MESSAGES:
                // The ticket id from the URI overwrites any ticket_id in values, so values must be
                // non-null. Example: inserting via ticket/3/message stores ticket_id 3 and returns
                // ticket/3/message/<new id>.
                id = HelpfishDataContract.getTicketIdFromUri(uri);
                values.put(HelpfishDataContract.MessageEntry.COLUMN_TICKET_ID, id);
                long messageId = dbHelper.getWritableDatabase().insertOrThrow(
                        HelpfishDataContract.MessageEntry.TABLE_NAME, null, values);
                if (messageId > 0) {
                    returnUri = HelpfishDataContract.buildTicketMessageUri(id, messageId);
                } else {
                    throw new SQLException("Failed to insert row into " + uri);
                }
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        // Reached only on success, since both failure paths throw.
        notifyChange(uri);
        return returnUri;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        // selection and selectionArgs are not used; rows are chosen only by the ids in the URI.
        int affectedRows = 0;

        switch (uriMatcher.match(uri)) {
            case TICKETS_ID:
                long ticketId = HelpfishDataContract.getTicketIdFromUri(uri);
                affectedRows = dbHelper.getWritableDatabase().update(
                        HelpfishDataContract.TicketEntry.TABLE_NAME, values,
                        HelpfishDataContract.TicketEntry.LOOK_UP,
                        new String[]{
                                Long.toString(ticketId)
                        });
                break;
            case TICKETS_MESSAGES_ID:
                ticketId = HelpfishDataContract.getTicketIdFromUri(uri);
                long messageId = HelpfishDataContract.getMessageIdFromUri(uri);
                affectedRows = dbHelper.getWritableDatabase().update(
                        HelpfishDataContract.MessageEntry.TABLE_NAME, values,
                        HelpfishDataContract.MessageEntry.LOOK_UP,
                        new String[]{
                                Long.toString(ticketId),
                                Long.toString(messageId)
                        });
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        // Observers are not told to re-query when nothing matched.
        if (affectedRows > 0) {
            notifyChange(uri);
        }

        return affectedRows;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        int rowsDeleted = 0;

        switch (uriMatcher.match(uri)) {
            case TICKETS:
                // Passing "1" as the where clause makes SQLite report how many tickets were
                // removed; the messages delete that follows clears every message, and its count is
                // not returned.
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                rowsDeleted = database.delete(HelpfishDataContract.TicketEntry.TABLE_NAME,
                        "1", null);
                database.delete(HelpfishDataContract.MessageEntry.TABLE_NAME,
                        null, null);
                break;
            case TICKETS_ID:
                database = dbHelper.getWritableDatabase();
                long ticketId = HelpfishDataContract.getTicketIdFromUri(uri);
                rowsDeleted = database.delete(HelpfishDataContract.TicketEntry.TABLE_NAME,
                        HelpfishDataContract.TicketEntry.LOOK_UP,
                        new String[]{
                                Long.toString(ticketId)
                        });
                // The ticket's messages are removed as well, but rowsDeleted counts only the
                // ticket row.
                database.delete(HelpfishDataContract.MessageEntry.TABLE_NAME,
                        HelpfishDataContract.MessageEntry.LOOK_UP_BY_TICKET,
                        new String[]{
                                Long.toString(ticketId)
                        });
                break;
            case TICKETS_MESSAGES_ID:
                ticketId = HelpfishDataContract.getTicketIdFromUri(uri);
                long messageId = HelpfishDataContract.getMessageIdFromUri(uri);
                // Only the single message whose ticket id and id both match is removed.
                rowsDeleted = dbHelper.getWritableDatabase().delete(
                        HelpfishDataContract.MessageEntry.TABLE_NAME,
                        HelpfishDataContract.MessageEntry.LOOK_UP,
                        new String[]{
                                Long.toString(ticketId),
                                Long.toString(messageId)
                        });
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        if (rowsDeleted > 0) {
            notifyChange(uri);
        }

        return rowsDeleted;
    }

    /**
     * getContext is null until the provider is attached. In that case no observer is notified.
     * The unread count joins both tables, so its observers hear of every change.
     */
    private void notifyChange(Uri uri) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        context.getContentResolver().notifyChange(uri, null);
        context.getContentResolver().notifyChange(
                HelpfishDataContract.buildUnreadMessagesNumberUri(), null);
    }

    /**
     * Without a context, the cursor is returned with no notification URI.
     */
    private void setNotificationUri(Cursor cursor, Uri uri) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        cursor.setNotificationUri(context.getContentResolver(), uri);
    }
}
