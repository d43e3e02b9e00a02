/*
 * Manages an SQLite database that ships as a file in the app's assets. createDataBase copies that
 * asset into the app's database folder the first time. openDataBase then opens the file read-write
 * into myDataBase, and every insert, update, delete and query method after that uses this one
 * handle. So openDataBase must run before any data method, and close releases both this handle and
 * the helper's own. executeQuery and executeUpdate catch failures and put the exception text in
 * errorMsg instead of throwing.
 */
package com.ixranix.utilities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import com.ixranix.beans.CategoryData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class DatabaseConnection extends SQLiteOpenHelper {


    /**
     * This one name is used twice: copyDataBase reads the asset with this name, and the file on
     * disk, opened by the helper and by checkDataBase, has the same name.
     */
    private static String DB_NAME = "ixranix.v5.6.mp3";
    public static final Uri URI_ADDRESS_BOOK = Uri.parse("sqlite://com.ixranix/table/tbl_address_book");
    /**
     * executeQuery and executeUpdate reset this to empty when they start and fill it with the
     * exception text when they fail, so it only describes the most recent of those calls.
     */
    public String errorMsg;
    /**
     * Stays null until openDataBase runs. Every table method below uses it without a null check.
     */
    private SQLiteDatabase myDataBase;


    private final Context myContext;
    /**
     * The constructor replaces this with the real directory. Because the field is static, all
     * instances share whichever value was set last.
     */
    private static String DB_PATH = "/data/data/com.ixranix/databases/";

    /**
     * Constructor Takes and keeps a reference of the passed context in order to
     * access to the application assets and resources.
     *
     * @param context
     */
    public DatabaseConnection(Context context) {

        // Version 2 goes to the helper. When the helper opens a file whose stored version is
        // lower, it calls onUpgrade, and for a brand-new file it calls onCreate.
        super(context, DB_NAME, null, 2);
        this.myContext = context;
        // getDatabasePath returns the full file path and getParent takes its folder. Adding the
        // separator means DB_PATH + DB_NAME forms a valid full path again.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + File.separator;
    }

    /**
     * Creates a empty database on the system and rewrites it with your own
     * database.
     */
    public void createDataBase() throws IOException {
        Log.e("" , "DB createDataBase called");
        boolean dbExist = false;
        try {
            // If the check throws, the database is treated as missing and the copy goes ahead.
            dbExist = checkDataBase();
        } catch (Exception e) {
        }
        // A file that already exists is left alone, so rows written since the first copy are kept.
        if (dbExist) {

        } else {
            // By calling this method and empty database will be created into
            // the default system path
            // of your application so we are gonna be able to overwrite that
            // database with our database.
            this.getReadableDatabase().close();


            // The getReadableDatabase call just above makes the helper create the databases folder
            // and an empty file, and only then does the copy write over it. A failed copy is
            // rethrown as an Error, which catch blocks for Exception in callers will not catch.
            try {
                copyDataBase();
            } catch (Exception e) {
                e.printStackTrace();
                throw new Error("Error creating database");
            }
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each
     * time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    public boolean checkDataBase() {
        Log.e("" , "DB checkDataBase called");
        SQLiteDatabase checkDB = null;
        try {
            String myPath = DB_PATH + DB_NAME;
            File databaseFile = new File(myPath);
            // Only an existing regular file is opened. If the path is missing, checkDB stays null.
            // If the file won't open as a database, the SQLiteException is swallowed. Either way
            // the method returns false and createDataBase copies the asset again.
            if (databaseFile.exists() && !databaseFile.isDirectory()) {
                checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
            }
        } catch (SQLiteException e) {
            // database does't exist yet.
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (checkDB != null) {
            checkDB.close();
        }
        // Returns true only when the open succeeded. The handle was already closed above, so no
        // connection is left open.
        return checkDB != null ? true : false;
    }

    /**
     * Copies your database from your local assets-folder to the just created
     * empty database in the system folder, from where it can be accessed and
     * handled. This is done by transfering bytestream.
     */
    void copyDataBase() throws IOException {
        Log.e("" , "DB copyDataBase called");
        // Open the target database file as the output stream
        String outFileName = DB_PATH + DB_NAME;
        // FileOutputStream without append truncates the file, so the empty database created
        // earlier is fully replaced.
        OutputStream myOutput = new FileOutputStream(outFileName);

        byte[] buffer = new byte[1024];
        int length;


        InputStream myInput = myContext.getAssets().open(DB_NAME);

        // The asset is copied in chunks of up to 1024 bytes until read stops returning a positive
        // count at end of stream.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        // Close the streams
        myInput.close();
        myOutput.flush();
        myOutput.close();

    }

    /**
     * Creates an empty file through the Context, opens it with openDataBase and adds a user table.
     * Any failure is only printed.
     */
    void createNewDataBase() {
        try {
            Log.e("" , "DB createNewDataBase called");
            myContext.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null).close();
            openDataBase();

            String query = "CREATE TABLE user(id INT(11), name varchar(50))";
            executeUpdate(query);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openDataBase() throws SQLException {
        // The file is opened directly by path, not through getWritableDatabase, so onCreate and
        // onUpgrade never run for this handle. It throws if the file is not there yet.
        myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
    }

    public Cursor executeQuery(String query) throws SQLException {
        Log.e("" , "DB executeQuery called");
        Cursor cursor = null;
        try {

            errorMsg = "";
            // If the query fails, cursor stays null and is returned as null, so callers must check
            // for null and read errorMsg.
            cursor = myDataBase.rawQuery(query, null);

        } catch (Exception e) {
            errorMsg = "" + e.toString();
            e.printStackTrace();
        }

        return cursor;
    }

    public boolean executeUpdate(String query) throws SQLException {
        Log.e("" , "DB executeUpdate called");
        boolean status = false;
        try {
            errorMsg = "";
            // status becomes true only when execSQL returns without an exception.
            myDataBase.execSQL(query);
            status = true;
        } catch (Exception e) {
            errorMsg = "" + e.toString();
            e.printStackTrace();
        }

        return status;
    }

    /**
     * Closes the handle from openDataBase first and then the helper's own. Any data call after
     * this needs openDataBase again.
     */
    @Override
    public synchronized void close() {
        Log.e("" , "DB synchronized called");
        if (myDataBase != null)
            myDataBase.close();

        super.close();

    }

    /**
     * Left empty because the tables come from the copied asset file rather than being created
     * here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e("" , "DB onCreate called");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e("" , "DB onUpgrade called");
        String category_subsubcategory = "ALTER TABLE tbl_categories ADD COLUMN subsubcategory TEXT";
        String category_subsubcategorylist = "ALTER TABLE tbl_categories ADD COLUMN subsubcategorylist TEXT";
        String category_subsubid = "ALTER TABLE tbl_categories ADD COLUMN subsubid TEXT";
        // The helper calls onUpgrade only when the stored version is lower than the new one, so
        // this test holds each time. The three category columns are then added.
        if (oldVersion <= newVersion) {
            db.execSQL(category_subsubcategory);
            db.execSQL(category_subsubcategorylist);
            db.execSQL(category_subsubid);
        }
    }

    /**************************************************************************/
                                    /*Update*/
    /**************************************************************************/


    /**
     * Update user photo
     *
     * @param Values, user_id
     */

    public void updateAvatar(ContentValues Values, String user_id) {
        // user_id goes into the WHERE text exactly as given, so "42" becomes user_id=42. A
        // non-numeric id would have to arrive already quoted.
        myDataBase.update("tbl_users", Values, "user_id=" + user_id, null);
    }

    /**************************************************************************/
                            /*Insert*/
    /**************************************************************************/

    /**
     * Insert swirls
     */
    public void insertSwirls(ContentValues Values) {
        myDataBase.insert("tbl_swirls", null, Values);
    }

    public void insertlocaloffer(ContentValues Values) {
        myDataBase.insert("tbl_localoffer", null, Values);
    }

    public void insertMyIxraNix(ContentValues Values) {
        myDataBase.insert("tbl_myhubswirl", null, Values);
    }   

    public void deleteMyIxraNix() {
        // A null WHERE clause deletes every row in the table.
        myDataBase.delete("tbl_myhubswirl", null, null);
    }

    public void insertContactDetails(ContentValues newValues) {
        myDataBase.insert("tbl_address_book", null, newValues);
    }

    public void deleteAddressBook() {
        myDataBase.delete("tbl_address_book", null, null);
    }

    /**
     * Update swirls
     */
    public void updateSwirls(ContentValues newValues, String swirlid) {
        myDataBase.update("tbl_swirls", newValues, "swirlid=" + swirlid, null);
    }

    public boolean checkSwirlsId(String swirlid) {

        String where = "swirlid=" + swirlid;
        Cursor c = myDataBase.query("tbl_swirls", null, where, null, null, null, null);
        boolean isValid = false;
        if (c != null) {
            // On a fresh cursor, moveToNext moves to the first row, so isValid is true when at
            // least one row has this swirlid.
            if (c.moveToNext() && c.getCount() > 0) {
                isValid = true;
            }
            c.close();
        }
        return isValid;
    }


    public void deleteInbox() {
        myDataBase.delete("tbl_inbox", null, null);
    }

    /**
     * Insert inbox details
     */
    public void insertInboxDetails(ContentValues Values) {
        myDataBase.insert("tbl_inbox", null,
                Values);
    }

    public void deleteLocaloffer() {
        myDataBase.delete("tbl_localoffer", null, null);
    }
    
    public void deleteSwirls() {
        myDataBase.delete("tbl_swirls", null, null);
    }

    /**************************************************************************/
                            /*Swirl Details*/
    /**************************************************************************/
    public void insertSwirlDetails(ContentValues Values) {
        myDataBase.insert("tbl_swirl_details", null, Values);
    }

    public void insertSwirlPosts(ContentValues Values) {
        myDataBase.insert("tbl_swirl_post", null, Values);
    }

    public void deleteSwirlDetails() {
        myDataBase.delete("tbl_swirl_details", null, null);
    }

    /**************************************************************************/
                            /*Category*/
    /**************************************************************************/


    /**
     * Insert category
     *
     * @param values
     */
    public void insertCategory(ContentValues values) {
        myDataBase.insert("tbl_categories", null, values);
    }

    public void insertcategorybean(ContentValues values) {
        myDataBase.insert("tbl_catebean", null, values);
    }

    /**
     * Update category
     *
     * @param values
     */
    public void updateCategory(ContentValues values, String category, String categorytype) {
        // category is inserted unquoted and categorytype quoted. For example, "5" and "swirl" give
        // category=5 AND categorytype='swirl'.
        myDataBase.update("tbl_categories", values, "category=" + category + " AND "
                + "categorytype='" + categorytype + "'", null);
    }

    /**
     * Retrieve category
     *
     * @return List<CategoryData>
     */
    public List<CategoryData> getCategoryList() {
        List<CategoryData> categoryDataList = new ArrayList<CategoryData>();

        // Only swirl-type rows are read. Rows that GetCategoryList stores as hubsite are left out.
        String selectQuery = "SELECT * FROM tbl_categories WHERE categorytype = 'swirl'";

        SQLiteDatabase db = myDataBase;
        Cursor cursor = db.rawQuery(selectQuery, null);

        // On an empty result, moveToFirst returns false and an empty list is returned.
        if (cursor.moveToFirst()) {
            do {

                CategoryData CategoryData = new CategoryData();
                    
                try {
                    // Takes the stored string's ISO-8859-1 bytes and decodes them as UTF-8. For
                    // example, "Ã©" gives bytes C3 A9, which become "é".
                    CategoryData.category = new String(cursor.getString(cursor.getColumnIndex("category")).getBytes("ISO-8859-1"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    CategoryData.categoryName = new String(cursor.getString(cursor.getColumnIndex("categoryname")).getBytes("ISO-8859-1"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }



                // Adding category to list
                categoryDataList.add(CategoryData);
            } while (cursor.moveToNext());
        }
        ;
        cursor.close();

        return categoryDataList;
    }


    public boolean checkCategoryId(String category, String categorytype) {

        // Builds the same WHERE clause as updateCategory. The result is true when any matching row
        // exists.
        String where = "category=" + category + " AND categorytype='" + categorytype + "'";
        Cursor c = myDataBase.query("tbl_categories", null, where, null, null, null, null);
        boolean isValid = false;
        if (c != null) {
            if (c.moveToNext() && c.getCount() > 0) {
                isValid = true;
            }
            c.close();
        }
        return isValid;
    }

    public void deleteCategory() {
        myDataBase.delete("tbl_categories", null, null);
    }

    /**************************************************************************/
                                /*Comments*/
    /**************************************************************************/

    /**
     * Insert comments
     */
    public void insertComments(ContentValues Values) {
        myDataBase.insert("tbl_comments", null, Values);
    }

    /**
     * Update comments
     */
    public void updateComments(ContentValues newValues, String commentid) {
        // commentid is placed unquoted, the same way as the other id-based updates.
        myDataBase.update("tbl_comments", newValues, "commentid=" + commentid, null);
    }


    /**
     * Delete comments
     */
    public void deleteComments() {
        myDataBase.delete("tbl_comments", null, null);

    }

    public boolean checkCommentId(String commentid) {
        String where = "commentid=" + commentid;
        Cursor c = myDataBase.query("tbl_comments", null, where, null, null, null, null);
        boolean isValid = false;
        if (c != null) {
            if (c.moveToNext() && c.getCount() > 0) {
                isValid = true;
            }
            c.close();
        }
        return isValid;
    }


    /**************************************************************************/
                                /*Hubsites*/
    /**************************************************************************/

    // hubsites
    public void insertHubSites(ContentValues Values) {
        myDataBase.insert("tbl_hubsites", null, Values);
    }

    public void updateHubSites(ContentValues newValues, String pageId) {
        myDataBase.update("tbl_hubsites", newValues, "pageid=" + pageId, null);
    }

    public void deleteHubSites() {
        myDataBase.delete("tbl_hubsites", null, null);

    }

    /**************************************************************************/
                            /*Hubsites Details*/
    /**************************************************************************/

    // hubsites details
    public void insertHubSitesDetails(ContentValues Values) {
        myDataBase.insert("tbl_hubsites_details", null, Values);
    }

    public void updateHubSitesDetails(ContentValues newValues, String pageId) {
        myDataBase.update("tbl_hubsites_details", newValues, "pageid=" + pageId, null);
    }

    public void deleteHubSitesDetails() {
        myDataBase.delete("tbl_hubsites_details", null, null);
    }

    /**************************************************************************/
                                /*Event*/
    /**************************************************************************/

    // Event
    public void insertEvent(ContentValues Values) {
        myDataBase.insert("tbl_event", null, Values);
    }

    public void updateEvent(ContentValues newValues, String eventid) {
        myDataBase.update("tbl_event", newValues, "eventid=" + eventid, null);
    }

    public void deleteEvent() {
        myDataBase.delete("tbl_event", null, null);
    }

    /**************************************************************************/
                               /*Event Details*/
    /**************************************************************************/

    // Event details
    public void insertEventDetails(ContentValues Values) {
        myDataBase.insert("tbl_event_details", null, Values);
    }

    public void updateEventDetails(ContentValues newValues, String eventid) {
        myDataBase.update("tbl_event_details", newValues, "eventid=" + eventid, null);
    }

    public void deleteEventDetails() {
        myDataBase.delete("tbl_event_details", null, null);
    }

    public void deleteHubsitesFollowing() {
        myDataBase.delete("tbl_hubsites_following", null, null);
    }


    public void insertHubsitesFollowing(ContentValues Values) {
        myDataBase.insert("tbl_hubsites_following", null, Values);
    }

    public void deleteHubsitesFollowingDetails() {
        myDataBase.delete("tbl_hubsites_following_details", null, null);
    }

    public void insertHubsitesFollowingDetails(ContentValues Values) {
        myDataBase.insert("tbl_hubsites_following_details", null, Values);
    }

    public void insertStoreCategoryListDetails(ContentValues Values) {
        myDataBase.insert("tbl_storecategorylist", null, Values);
    }

    public void deleteStoreCategoryListDetails() {
        myDataBase.delete("tbl_storecategorylist", null, null);
    }

    public void insertSubStoreCategoryListDetails(ContentValues Values) {
        myDataBase.insert("tbl_subcategorylist", null, Values);
    }

    public void deleteSubStoreCategoryListDetails() {
        myDataBase.delete("tbl_subcategorylist", null, null);
    }

    public void insertShopViewListDetails(ContentValues Values) {
        myDataBase.insert("tbl_shopview", null, Values);
    }

    public void deleteShopViewListDetails() {
        myDataBase.delete("tbl_shopview", null, null);
    }

    /**
     * Adds the column as TEXT only when it is not there yet, so calling this again for the same
     * column does nothing.
     */
    public void alterOffersList(String Table, String Column){
            // check on this open connection, the one the column is added through
            if(!existsColumnInTable(this, Table, Column)){
                String offer_availabletime = "ALTER TABLE " + Table
                        + " ADD COLUMN " + Column + " TEXT";

                myDataBase.execSQL(offer_availabletime);
            }
    }



    /**
     * Reads the column layout through the given connection's executeQuery. If that query fails,
     * executeQuery returns null, getColumnIndex on null throws, and the catch returns false. A
     * missing table therefore also gives false.
     */
    public boolean existsColumnInTable(DatabaseConnection mDatabase,String inTable,
                                       String columnToCheck) {
        Cursor mCursor = null;
        try {
            // Query no rows, only the column layout is needed
            mCursor = mDatabase.executeQuery( "SELECT * FROM " + inTable + " LIMIT 0");

            // getColumnIndex() gives us the index (0 to ...) of the column - otherwise we get a -1
            if (mCursor.getColumnIndex(columnToCheck) != -1)
                return true;
            else
                return false;

        } catch (Exception Exp) {
            // Something went wrong. Missing the database? The table?
            return false;
        } finally {
            if (mCursor != null) mCursor.close();
        }
    }

}
