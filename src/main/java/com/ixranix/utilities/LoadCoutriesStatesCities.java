/*
 * Syncs the local country, state and city tables with a server on a background thread. Once
 * start() is called, run reads the last sync timestamp from tbl_settings, posts it to the
 * timestamp API and parses the reply as a JSON array. Inside one transaction, an element whose
 * status is "success" updates the stored timestamp, and that status, kept in a field, lets this
 * and later elements insert rows by their type. Elements seen while no success status is in effect
 * are skipped. The database connection is opened at the start of run and closed at its end.
 */
package com.ixranix.utilities;

import android.app.Activity;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixranix.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The constructor runs on the caller's thread and only fetches resources and builds the
 * connection; all database and network work happens in run on the new thread.
 */
public class LoadCoutriesStatesCities extends Thread{
    Activity thisActivity;
    DatabaseConnection dbConnect;
    Resources res;
    /**
     * Last status seen in the response; it starts empty, so nothing is inserted until a success
     * element appears, and it carries over between loop iterations.
     */
    String status = "";

    public LoadCoutriesStatesCities(Activity activity) {
        thisActivity = activity;
        // Builds the connection without opening it; run opens it.
        dbConnect = new DatabaseConnection(thisActivity);
        res = thisActivity.getResources();
    }
    @Override
    public void run() {
        dbConnect.openDataBase();

        // Only the first row's timestamp is used; with no row it stays empty, and a NULL column
        // may come back as null.
        Cursor cursor = dbConnect.executeQuery("select timestamp from tbl_settings");
        String timestamp = "";
        if(cursor != null && cursor.moveToNext()) {
            timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));
        }

        if(cursor != null)
            cursor.close();

        HashMap<String, String> hmap = new HashMap<String, String>();
        hmap.put("timestamp", timestamp);
        // The stored timestamp is the only parameter posted; a reply equal to "error", ignoring
        // case, skips parsing and all writes.
        String response = Utilities.callPostAPI(thisActivity, res.getString(R.string.timestamp_api), hmap);

        if(!response.equalsIgnoreCase("error")) {
            // Any exception, such as a missing key or a non-numeric sort_order, stops the loop.
            // A transaction wraps the writes, so rows already inserted and the timestamp update are rolled back.
            try {
                // A reply that parses to a JSON object instead of an array fails this cast and
                // lands in the catch before any transaction begins, so nothing is written.
                Object json = new JSONTokener(response).nextValue();
                JSONArray jsonArray = (JSONArray) json;
                int jsonOBjSize = jsonArray.length();
                // Every statement in the loop runs on this writable database inside one
                // transaction, which also turns the many inserts into one disk commit.
                dbConnect.getWritableDatabase().beginTransaction();
                try {
                for (int i = 0; i < jsonOBjSize; i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);

                    if(jsonObj.has("status")) {
                        status = jsonObj.getString("status");
                        if(status.equals("success")) {
                            // IS rather than = lets the match work on NULL: a NULL column read as
                            // null binds NULL, and "timestamp IS NULL" matches that row. When
                            // tbl_settings has no rows, the update changes nothing.
                            String updateTimestamp = "Update tbl_settings SET timestamp = ? where timestamp IS ?";
                            SQLiteStatement statement = dbConnect.getWritableDatabase().compileStatement(updateTimestamp);
                            statement.bindString(1, jsonObj.getString("timestamp"));
                            if(timestamp == null) {
                                statement.bindNull(2);
                            } else {
                                statement.bindString(2, timestamp);
                            }
                            statement.execute();
                            statement.close();
                        }
                    }

                    // Tests the field, not this element, so an element with no status is inserted
                    // whenever the latest status seen was success.
                    if(status.equals("success")) {
                        if(jsonObj.has("type")) {
                            String type = jsonObj.getString("type");
                            // Type values other than country, state and city fall through all
                            // three branches and are ignored.
                            if(type.equals("country")) {
                                String insert = "INSERT INTO countries(country_code";

                                insert = insert+",country_name";
                                insert = insert+",sort_order";
                                insert = insert+",creation_date";
                                insert = insert+",active";
                                insert = insert+",last_update";
                                insert = insert+",currency";

                                insert = insert+") values(?,?,?,?,?,?,?)";

                                SQLiteStatement statement = dbConnect.getWritableDatabase().compileStatement(insert);
                                try {

                                statement.bindString(1, jsonObj.getString("code"));
                                statement.bindString(2, jsonObj.getString("name"));
                                // getInt takes a number or a numeric string, so 5 and "5" both
                                // bind as 5.
                                statement.bindLong(3, jsonObj.getInt("sort_order"));
                                statement.bindString(4, jsonObj.getString("creation_date"));
                                statement.bindString(5, jsonObj.getString("active"));
                                statement.bindString(6, jsonObj.getString("last_update"));
                                statement.bindString(7, jsonObj.getString("currency"));

                                statement.executeInsert();
                                } finally {
                                    statement.close();
                                }
                            } else if(type.equals("state")) {
                                String insert = "INSERT INTO states(record_no";

                                insert = insert+",state_code";
                                insert = insert+",state_name";
                                insert = insert+",country_code";
                                insert = insert+",creation_date";
                                insert = insert+",active";
                                insert = insert+",last_update";
                                insert = insert+") values(?,?,?,?,?,?,?)";

                                SQLiteStatement statement = dbConnect.getWritableDatabase().compileStatement(insert);
                                try {

                                // The JSON record_id fills record_no and country fills
                                // country_code; all seven values are bound as strings.
                                statement.bindString(1, jsonObj.getString("record_id"));
                                statement.bindString(2, jsonObj.getString("code"));
                                statement.bindString(3, jsonObj.getString("name"));
                                statement.bindString(4, jsonObj.getString("country"));
                                statement.bindString(5, jsonObj.getString("creation_date"));
                                statement.bindString(6, jsonObj.getString("active"));
                                statement.bindString(7, jsonObj.getString("last_update"));

                                statement.executeInsert();
                                } finally {
                                    statement.close();
                                }
                            } else if(type.equals("city")) {
                                String insert = "INSERT INTO cities(record_no";
                                if(type.equals("city")) {
                                    insert = insert+",city_code";
                                    insert = insert+",city_name";
                                    insert = insert+",country_code";
                                    insert = insert+",state_code";
                                }

                                insert = insert+",creation_date";
                                insert = insert+",active";
                                insert = insert+",last_update";
                                // Eight placeholders for the eight columns: record_no, the four
                                // city fields and the three trailing ones.
                                insert = insert+") values(?,?,?,?,?,?,?,?)";


                                SQLiteStatement statement = dbConnect.getWritableDatabase().compileStatement(insert);
                                try {

                                statement.bindString(1, jsonObj.getString("record_id"));
                                statement.bindString(2, jsonObj.getString("code"));
                                statement.bindString(3, jsonObj.getString("name"));
                                statement.bindString(4, jsonObj.getString("country"));
                                statement.bindString(5, jsonObj.getString("state"));
                                statement.bindString(6, jsonObj.getString("creation_date"));
                                statement.bindString(7, jsonObj.getString("active"));
                                statement.bindString(8, jsonObj.getString("last_update"));

                                statement.executeInsert();
                                } finally {
                                    statement.close();
                                }
                            }
                        }
                    }
                }
                // Reached only if every element was processed without an exception.
                dbConnect.getWritableDatabase().setTransactionSuccessful();
                } finally {
                    dbConnect.getWritableDatabase().endTransaction();
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        if(dbConnect != null) {
            // Also runs after a caught parse or SQL exception; setting the field to null makes the
            // instance single-use, since a second run would have no connection.
            dbConnect.close();
            dbConnect = null;
        }
    }
}
