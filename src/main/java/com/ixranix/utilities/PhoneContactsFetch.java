/*
 * Rebuilds the local address book table from the device's contact email entries on a worker thread
 * that the constructor starts. run() opens the database, resets every checked flag and calls
 * recursive(). recursive() shows a progress dialog, deletes and reinserts all rows in one
 * transaction, notifies observers of URI_ADDRESS_BOOK and records that the first fetch is done.
 * Both the success and the failure path close the database, dismiss the dialog and report
 * onLoadingChange(false) on the UI thread. ConnectionInvite.flag_refresh gates the start and end
 * notifications, and cancelRun, which other threads can set, decides between commit and rollback.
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

public class PhoneContactsFetch implements Runnable
{
	Activity thisActivity;
	Thread runner;
	Resources res;
	/**
	 * Volatile so that a value set from another thread is seen by the worker. It is read once
	 * after the insert loop, so it does not stop the loop early; it only causes a rollback.
	 */
	public volatile boolean cancelRun = false;
	String id = "";
	String name = "";
	DatabaseConnection dbConnect;
	ProgressDialog loading;
	ContactLoadingListener loadingListener;

	public PhoneContactsFetch (Activity thisActivity, ContactLoadingListener loadingListener)
	{

		this.thisActivity 				= thisActivity;
		this.loadingListener 		= loadingListener;
		// The thread starts inside the constructor, so the fields run() reads are assigned just
		// before start.
		runner 						= new Thread(this);
		runner.start();
		RootFragment.logI("calling Contacts fetch started2");
	}
	@Override
	public void run() {
		RootFragment.logI("calling Contacts fetch started");

		// This is sent from the worker thread, and only when a refresh was flagged.
		if(loadingListener!=null && ConnectionInvite.flag_refresh)
			loadingListener.onLoadingChange(true);


		if(dbConnect == null)
		{
			dbConnect = new DatabaseConnection(thisActivity);
			dbConnect.openDataBase();
		}
		// Clears all checked flags, and recursive() then empties the table before the rows are
		// reinserted.
		dbConnect.executeUpdate("update tbl_address_book set checked = 'no'");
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
				// The dialog is posted, not awaited. The dismiss runnables posted later go through
				// the same UI queue, so they run after the dialog has been shown.
				loading = ProgressDialog.show(thisActivity, "", "Please wait Loading...");
			}
		});

		Cursor ce = null;
		try {


			// The delete and all inserts share one transaction. It commits only if cancelRun is still false after
			// the loop, and otherwise endTransaction rolls it back.
			dbConnect.getWritableDatabase().beginTransaction();
			dbConnect.getWritableDatabase().delete("tbl_address_book", null, null);

			ContentResolver cr = thisActivity.getContentResolver();
			// The query returns email rows, not contacts: a contact with two addresses yields two
			// rows, ordered by display name.
			ce = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, null, null, "("+ContactsContract.CommonDataKinds.Email.DISPLAY_NAME+") ASC");

			// One instance is reused for every row. All four keys are overwritten each time, so
			// nothing carries over from the previous contact.
			ContentValues values = new ContentValues();

			// Appended to the contact id after an underscore, e.g. contact "42" on the third row is
			// stored as "42_3".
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

				values.put("checked", 	"no");
				values.put("email", 	email);

				RootFragment.logI("calling Contacts fetch started name"+name);
				RootFragment.logI("calling Contacts fetch started email"+email);

				// If a row violates a constraint on the table, SQLite replaces the conflicting row
				// instead of failing the transaction.
				dbConnect.getWritableDatabase().insertWithOnConflict("tbl_address_book", null, values, SQLiteDatabase.CONFLICT_REPLACE);
				uniqueNumber = uniqueNumber+1;

			}

			if(!cancelRun)
				dbConnect.getWritableDatabase().setTransactionSuccessful();

			dbConnect.getWritableDatabase().endTransaction();
			// Observers are notified on every run that reaches this point, whether the transaction
			// committed or rolled back.
			thisActivity.getContentResolver().notifyChange(DatabaseConnection.URI_ADDRESS_BOOK, null);
			ce.close();

			thisActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// This is reached on any run without an exception, including a cancelled one.
					IxraNixUserPreferences.setFirstTimeContactsFetch(thisActivity, false);
				}
			});

			// Cleared here on success, and in the catch block after an exception, so the final
			// onLoadingChange(false) is sent.
			ConnectionInvite.flag_refresh = false;
			dbConnect.close();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			this.requestCancelRun(true);
			try
			{
				// Ending without setTransactionSuccessful rolls back. The try covers the case
				// where the transaction had already ended before the exception.
				dbConnect.getWritableDatabase().endTransaction();
			}
			catch (Exception endTran)
			{
				endTran.printStackTrace();
			}
			if (ce != null)
				ce.close();
			ConnectionInvite.flag_refresh = false;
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


		// Setting the reference to null makes a later run() open a new connection.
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

		// Posted after the dismissal, so listeners learn of the end after the dialog is gone. It
		// fires only if flag_refresh is still false when it runs.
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
