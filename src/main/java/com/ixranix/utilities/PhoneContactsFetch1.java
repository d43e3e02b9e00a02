/*
 * Runs on its own thread, started by the constructor, to replace the contents of tbl_address_book
 * with one row per email entry in the device contacts. run() reports the start when
 * ConnectionInvite.flag_refresh is set, opens the database, resets the checked flags and hands
 * over to recursive(). recursive() shows a progress dialog and deletes and reinserts rows within
 * one transaction, which is committed only if cancelRun stays false. It then notifies
 * URI_ADDRESS_BOOK observers and sets the first-time-fetch preference to false. Whether or not an
 * exception occurs, the connection is closed, the dialog dismissed and onLoadingChange(false)
 * posted to the UI thread.
 */
package com.ixranix.utilities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.ContactsContract;

import com.ixranix.ConnectionInvite;
import com.ixranix.RootFragment;

public class PhoneContactsFetch1 implements Runnable
{
	Activity thisActivity;
	Thread runner;
	Resources res;
	/**
	 * Volatile so that a cancel set from another thread reaches the worker. It is checked only
	 * after all rows are inserted, where true means rollback.
	 */
	public volatile boolean cancelRun = false;
	String id = "";
	String name = "";
	DatabaseConnection dbConnect;
	ProgressDialog loading;
	ContactLoadingListener loadingListener;

	public PhoneContactsFetch1 (Activity thisActivity, ContactLoadingListener loadingListener)
	{
		this.thisActivity 				= thisActivity;
		this.loadingListener 		= loadingListener;
		// Starting here means the worker may begin before the constructor returns. Both fields it
		// needs are already set.
		runner 						= new Thread(this);
		runner.start();
		RootFragment.logI("calling Contacts fetch started2");
	}
	@Override
	public void run() {
		RootFragment.logI("calling Contacts fetch started");
		// Called directly on the worker thread, not posted to the UI thread.
		if(loadingListener!=null && ConnectionInvite.flag_refresh)
			loadingListener.onLoadingChange(true);
		if(dbConnect == null)
		{
			dbConnect = new DatabaseConnection(thisActivity);
			dbConnect.openDataBase();
		}
		(dbConnect).executeUpdate("update tbl_address_book set checked = 'no'");
		// Checked flags are reset first, and then recursive() empties the table before
		// reinsertion.
		recursive();
	}


	public boolean requestCancelRun(boolean param)
	{
		cancelRun =  param;
		return true;
	}
	void recursive()
	{
		thisActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// The show is queued on the UI thread. Later dismiss runnables are queued behind
				// it, so the dialog is shown before it is dismissed.
				loading = ProgressDialog.show(thisActivity, "", "Please wait Loading...");
			}
		});
		Cursor ce = null;
		try {
			// One transaction for the delete and all inserts. It commits only if cancelRun is false
			// after the loop.
			dbConnect.getWritableDatabase().beginTransaction();
			dbConnect.getWritableDatabase().delete("tbl_address_book", null, null);
			ContentResolver cr = thisActivity.getContentResolver();
			// Each email address is its own row, so a contact with three addresses produces three
			// rows, sorted by display name.
			ce = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, null, null, "("+ContactsContract.CommonDataKinds.Email.DISPLAY_NAME+") ASC");
			// Shared across iterations. Every key is rewritten per row, so no stale value
			// survives.
			ContentValues values = new ContentValues();
			// The counter is appended to the contact id after an underscore, e.g. contact "7" on
			// row 12 is stored as "7_12".
			int uniqueNumber = 1;
			while (ce.moveToNext()){
				String name = ce.getString(ce.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME));
				String email = ce.getString(ce.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
				String contactId =ce.getString(ce.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID));

				RootFragment.logI("Inside On Activity  name result2"+name);
				RootFragment.logI("Inside On Activity  Email result2"+email);
				RootFragment.logI("Inside On Activity  contactId result2"+contactId);
				values.put("name", name);
				// This for Saving as a unique to prevent duplicate when selction changed
				values.put("contactid", contactId+"_"+uniqueNumber);
				values.put("checked", "no");
				values.put("email", email);
				RootFragment.logI("calling Contacts fetch started name"+name);
				RootFragment.logI("calling Contacts fetch started email"+email);
				// A constraint conflict replaces the existing row rather than aborting the
				// transaction.
				dbConnect.getWritableDatabase().insertWithOnConflict("tbl_address_book", null, values, SQLiteDatabase.CONFLICT_REPLACE);
				uniqueNumber = uniqueNumber+1;

			}
			if(!cancelRun)
				dbConnect.getWritableDatabase().setTransactionSuccessful();

			dbConnect.getWritableDatabase().endTransaction();
			// Sent after the transaction ends, even when it was rolled back because of a cancel.
			thisActivity.getContentResolver().notifyChange(DatabaseConnection.URI_ADDRESS_BOOK, null);
			ce.close();

			thisActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// Runs for a cancelled fetch too, as long as no exception was thrown.
					IxraNixUserPreferences.setFirstTimeContactsFetch(thisActivity, false);
				}
			});

			// Reset here on success, and in the catch block on failure.
			ConnectionInvite.flag_refresh = false;
			dbConnect.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			this.requestCancelRun(true);
			ConnectionInvite.flag_refresh = false;
			try
			{
				// With no successful mark this rolls back. It is wrapped because the transaction
				// may already have ended before the exception.
				dbConnect.getWritableDatabase().endTransaction();
			}
			catch (Exception endTran)
			{
				endTran.printStackTrace();
			}
			if (ce != null)
				ce.close();
			thisActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if(loading!=null)
					{
						loading.dismiss();
						loading = null;
					}
				}
			});

		}


		// After this, a later run() creates and opens a fresh connection.
		if (dbConnect != null) {
			dbConnect.close();
			dbConnect = null;
		}

		thisActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if(loading!=null)
				{
					loading.dismiss();
					loading = null;
				}
			}
		});

		// Queued after the dismissal. The listener is told loading ended only if flag_refresh is
		// false when this runs.
		thisActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if(loadingListener!=null && ConnectionInvite.flag_refresh==false)
					loadingListener.onLoadingChange(false);
			}
		});
		return;

	}

	String removeSpecialChars(String name)
	{
		 name = name.replaceAll("\\W", "");
		return name;
	}
}
