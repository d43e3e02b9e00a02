/*
 * A loader that runs one fixed SQL string on a background thread through a DatabaseConnection
 * supplied by the caller, and delivers the resulting Cursor. The connection must already be open.
 * The lifecycle overrides only call super.
 */
package com.ixranix.utilities;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;

public class GetDataFromDatabase extends AsyncTaskLoader<Cursor> {

	DatabaseConnection dbConnect;
	String query;
	Context thisContext;

	public GetDataFromDatabase(Context context, DatabaseConnection con, String qry) {
		super(context);
		thisContext = context;
		dbConnect = con;
		query = qry;
	}

	@Override
	protected void onStartLoading() {
		super.onStartLoading();
	}


	@Override
	public Cursor loadInBackground() {
		// executeQuery returns null when the query fails, so null can be delivered. The
		// connection's errorMsg then holds the reason.
		Cursor cursor = dbConnect.executeQuery(query);
		return cursor;
	}


	@Override
	public void deliverResult(Cursor data) {
		super.deliverResult(data);
	}


	@Override
	protected void onStopLoading() {
		super.onStopLoading();
	}
	
}
