package jp.selvedex.mbg.appradio.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import org.robolectric.Robolectric;

/**
 * Test stand-in for the "com.android.contacts" provider: contacts, groups and data rows in an
 * in-memory SQLite database, answering the content URIs the contacts screens query.
 */
public class FakeContactsProvider extends ContentProvider {
    private SQLiteDatabase db;

    /** Registers a new provider under the contacts authority and returns it. */
    public static FakeContactsProvider install() {
        return Robolectric.buildContentProvider(FakeContactsProvider.class).create("com.android.contacts").get();
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, has_phone_number INTEGER)");
        db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY, title TEXT)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, raw_contact_id INTEGER,"
                + " mimetype TEXT, display_name TEXT, phonetic_name TEXT, sort_key TEXT, photo_id TEXT,"
                + " data1 TEXT, data2 INTEGER, data3 TEXT, data4 TEXT, data5 TEXT, data6 TEXT, data7 TEXT,"
                + " data8 TEXT, data9 TEXT, data10 TEXT)");
        return true;
    }

    /** Adds a contact (raw contact id = contact id) with its name row; returns the id. */
    public long addContact(long id, String name, boolean hasPhone) {
        db.execSQL("INSERT INTO contacts VALUES (?,?,?)", new Object[] {id, name, hasPhone ? 1 : 0});
        addData(id, StructuredName.CONTENT_ITEM_TYPE, name, null);
        return id;
    }

    public void addData(long contactId, String mimetype, String data1, Integer type) {
        db.execSQL("INSERT INTO data (contact_id, raw_contact_id, mimetype, display_name, sort_key, data1, data2)"
                + " VALUES (?,?,?,(SELECT display_name FROM contacts WHERE _id=?),(SELECT display_name FROM contacts WHERE _id=?),?,?)",
                new Object[] {contactId, contactId, mimetype, contactId, contactId, data1, type});
    }

    public void addPhone(long contactId, String number, int type) {
        addData(contactId, Phone.CONTENT_ITEM_TYPE, number, type);
    }

    public void addEmail(long contactId, String address, int type) {
        addData(contactId, Email.CONTENT_ITEM_TYPE, address, type);
    }

    public void addCompany(long contactId, String company, String title) {
        addData(contactId, Organization.CONTENT_ITEM_TYPE, company, Organization.TYPE_WORK);
        db.execSQL("UPDATE data SET data4=? WHERE _id=(SELECT max(_id) FROM data)", new Object[] {title});
    }

    public void addAddress(long contactId, String street, String city, int type) {
        addData(contactId, StructuredPostal.CONTENT_ITEM_TYPE, street + ", " + city, type);
        db.execSQL("UPDATE data SET data4=?, data7=? WHERE _id=(SELECT max(_id) FROM data)", new Object[] {street, city});
    }

    public long addGroup(long id, String title, long... memberIds) {
        db.execSQL("INSERT INTO groups VALUES (?,?)", new Object[] {id, title});
        for (long member : memberIds) {
            addData(member, GroupMembership.CONTENT_ITEM_TYPE, String.valueOf(id), null);
        }
        return id;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String path = uri.getPath();
        String table;
        String mimetype = null;
        if (path.equals("/contacts")) {
            table = "contacts";
        } else if (path.equals("/groups")) {
            table = "groups";
        } else if (path.equals("/data")) {
            table = "data";
        } else if (path.equals("/data/phones")) {
            table = "data";
            mimetype = Phone.CONTENT_ITEM_TYPE;
        } else if (path.equals("/data/emails")) {
            table = "data";
            mimetype = Email.CONTENT_ITEM_TYPE;
        } else if (path.equals("/data/postals")) {
            table = "data";
            mimetype = StructuredPostal.CONTENT_ITEM_TYPE;
        } else {
            return null; // e.g. contact photos: none stored
        }
        String where = selection;
        String[] args = selectionArgs;
        if (mimetype != null) {
            where = "mimetype=?" + (selection == null ? "" : " AND (" + selection + ")");
            String[] withType = new String[1 + (selectionArgs == null ? 0 : selectionArgs.length)];
            withType[0] = mimetype;
            if (selectionArgs != null) {
                System.arraycopy(selectionArgs, 0, withType, 1, selectionArgs.length);
            }
            args = withType;
        }
        return db.query(table, projection, where, args, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
