/*
 * Shows one event's details in a fragment and lets the user copy the event into the device
 * calendar. Event fields come from the fragment arguments, either as a serialized EventsData
 * object or, when strFrom is fromNetwork, as separate strings; init fills the views and wires the
 * buttons. Adding to the calendar runs a permission check, then AddCalendar. AddCalendar picks a
 * calendar id with ListSelectedCalendars, looks for a matching entry with ListCalendarEntry, and
 * otherwise inserts one with MakeNewCalendarEntry. Start and end times go through timemilli and
 * getHours, and API levels below 14 use legacy calendar URIs found by getCalendarManagedCursor and
 * getUri.
 */
package com.ixranix;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bugtracker.Util;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.ixranix.beans.EventsData;
import com.ixranix.utilities.Utilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class EventDetailView extends RootFragment {
	ImageView imgEvent;
	TextView lblEventTitle, lblEventDateTime, lblEventCratedDate, lblEventDescription,
			lblEventName, lblEventDes, lblEventLocation;
	
	/**
	 * Starts as an empty object so the fromNetwork branch can fill its fields one by one; the
	 * other branch replaces it with the deserialized argument.
	 */
	EventsData eventDetails = new EventsData();
	Bundle extras;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	
	ImageView imgHome, imgLogo;
	ProgressDialog loading;
	Resources res;
	Button btnAddCalendar, btnPageName;
	LinearLayout lnrPage;
	Activity thisActivity;
	boolean FavAndCalTag = false;
	TextView lblMiles, lblEventDT;
	/**
	 * Read once at construction; every calendar method compares it with 14 to choose between the
	 * legacy provider strings and the CalendarContract constants.
	 */
	int version = Build.VERSION.SDK_INT;
	View EventDetailsView;
	String check;
	/**
	 * Formatted start and end strings built in init; each falls back to the raw server value when
	 * it does not parse.
	 */
	private String fromoutputDateStr = "", fromoutputDateStrftime = "", fromoutputDateStrto = "", fromoutputDateStrtottime = "";

	@SuppressWarnings("unused")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		res = getResources();
		thisActivity = getActivity();
		// Kept in a field because init, which runs later from onActivityCreated, looks up every
		// child view through it.
		EventDetailsView = inflater.inflate(R.layout.event_detail_view, container, false);
		return EventDetailsView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Arguments must be read before init, because init decides where the event data comes from
		// based on them.
		extras = getArguments();
		init();
		super.onActivityCreated(savedInstanceState);
	}

	private void init() {
		Log.e("DEBUG", "callinggggg EventDetailView==>>");
		lnrPage = (LinearLayout) EventDetailsView.findViewById(R.id.lnrPagename);
		btnAddCalendar = (Button) EventDetailsView.findViewById(R.id.btnAddCalendar);
		btnPageName = (Button) EventDetailsView.findViewById(R.id.btnPageName);
		imgEvent = (ImageView) EventDetailsView.findViewById(R.id.imgEvent);
		
		lblEventTitle = (TextView) EventDetailsView.findViewById(R.id.lblEventTitle);
		lblEventDescription = (TextView) EventDetailsView.findViewById(R.id.lblEventDescription);
		lblEventCratedDate = (TextView) EventDetailsView.findViewById(R.id.lblEventCratedDate);
		lblMiles = (TextView) EventDetailsView.findViewById(R.id.lblMiles);
		lblEventDT = (TextView) EventDetailsView.findViewById(R.id.lblEventDT);
		lblEventName = (TextView) EventDetailsView.findViewById(R.id.lblEventName);
		lblEventLocation = (TextView) EventDetailsView.findViewById(R.id.lblEventLocation);
		lblEventDes = (TextView) EventDetailsView.findViewById(R.id.lblEventDes);
		lblEventDateTime = (TextView) EventDetailsView.findViewById(R.id.lblEventDateTime);
		
		imgHome = (ImageView) EventDetailsView.findViewById(R.id.imgHome);
		imgLogo = (ImageView) EventDetailsView.findViewById(R.id.imgLogo);
		
		logI("check in event detail view==>");
		if (extras != null) {
			check = extras.getString("strFrom");
			// Any source other than fromNetwork passes the whole EventsData as one serializable
			// argument; fromNetwork passes each field under its own key.
			if (!check.equalsIgnoreCase("fromNetwork")) {
				eventDetails = (EventsData) extras.getSerializable("eventdetail");
			}
			else {
				//store the event fields passed in the arguments
				eventDetails.eventid = extras.getString("eventid");
				eventDetails.title = extras.getString("title");
				logI("title==>"+eventDetails.title);
				eventDetails.location = extras.getString("location");
				eventDetails.eventdescription = extras.getString("eventdescription");
				eventDetails.eventfrom= extras.getString("eventfrom");
				eventDetails.eventto= extras.getString("eventto");
				eventDetails.latitude= extras.getString("latitude");
				eventDetails.longitude= extras.getString("longitude");
				eventDetails.eventimg= extras.getString("eventimg");
				eventDetails.distance_km= extras.getString("distance_km");
				eventDetails.miles= extras.getString("miles");
				eventDetails.lastActivity= extras.getString("lastActivity");
				eventDetails.pageid = extras.getString("pageid");
				eventDetails.pagename = extras.getString("pagename");
				eventDetails.recurring = extras.getString("recurring");
				logI("==>pagename in event detail"+extras.getString("pagename"));
			}
		}
		
		// The loading drawable shows while fetching, and no_image shows for an empty URI or a
		// failed load; images are cached in memory and on disk and decoded as RGB_565, which has
		// no alpha.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loading)
				.showImageForEmptyUri(R.drawable.no_image)
				.showImageOnFail(R.drawable.no_image).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader.displayImage(eventDetails.eventimg, imgEvent, options);

		// set pagename
		if((eventDetails.pagename == null) || (eventDetails.pagename.equalsIgnoreCase(""))){
			lnrPage.setVisibility(View.GONE);
		}
		btnPageName.setText(eventDetails.pagename);
		
		//set event description
		lblEventTitle.setText(eventDetails.title);
		lblEventName.setText(eventDetails.title);
		lblEventDescription.setText(eventDetails.eventdescription);
		lblEventDes.setText(eventDetails.eventdescription);
		lblEventLocation.setText(eventDetails.location);
		
		//set event date and time and convert date format
		try {
			// Both ends are formatted only when a start value exists; the end value gets no check
			// of its own, and a ParseException on either value just shows the raw string.
			if((eventDetails.eventfrom != null) && (!eventDetails.eventfrom.equalsIgnoreCase(""))){
				// Server values look like yyyy-MM-dd HH:mm:ss. They are shown as day, short month
				// name, year and a 12-hour time followed by a colon and the AM/PM marker, so a
				// time of 18:30:00 appears as 06:30:PM.
				DateFormat fromDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    		DateFormat desiredDf = new SimpleDateFormat("dd MMM yyyy hh:mm:aa");
	    		String strEventFrom = eventDetails.eventfrom;
	    		try {
	    			Date strtDate = fromDateFormat.parse(strEventFrom);
	    			fromoutputDateStr  = desiredDf.format(strtDate);
				} catch (ParseException e1) {
					e1.printStackTrace();
					fromoutputDateStr = eventDetails.eventfrom;
				}
	    		
	    		DateFormat fromTDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    		DateFormat todesiredDf = new SimpleDateFormat("dd MMM yyyy hh:mm:aa");
	    		String strEventTo = eventDetails.eventto;
	    		try {
	    			Date strtDate = fromTDateFormat.parse(strEventTo);
	    			fromoutputDateStrto  = todesiredDf.format(strtDate);
				} catch (ParseException e1) {
					e1.printStackTrace();
					fromoutputDateStrto = eventDetails.eventto;
				}
				// An empty recurring value adds nothing; any other value is shown in parentheses
				// on a new line under the range.
				lblEventDateTime.setText(fromoutputDateStr+" - "+fromoutputDateStrto+("".equals(eventDetails.recurring) ? "" : "\n ("+eventDetails.recurring+")"));
			}
			else {
				lblEventDateTime.setText("");
			}
			lblEventCratedDate.setText(eventDetails.lastActivity);
			lblMiles.setText(eventDetails.miles);
		} catch (Exception e) {
			// Any other failure while filling the date, created-date or miles views shows the
			// app's generic alert instead of crashing the fragment.
			Util.showalert(thisActivity);
		}

		btnAddCalendar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// From API 23 calendar access is a runtime permission, so the insert waits for the
				// permission listener; earlier versions already hold it from the manifest.
				if (Build.VERSION.SDK_INT >= 23) {
					askCalendarPermission();
		        } else{
					AddCalendar();
				}
			}
		});
		
		imgHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 Utilities.showActivity(thisActivity,HomeActivity.class);
			}
		});
		imgLogo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 Utilities.showActivity(thisActivity,AppLogo.class);
			}
		});

	}

	/**
	 * Callback for askCalendarPermission: granting the permissions goes straight to AddCalendar,
	 * and denial only shows a short toast.
	 */
	PermissionListener permissionlistener = new PermissionListener() {
		@Override
		public void onPermissionGranted() {
			AddCalendar();

		}

		@Override
		public void onPermissionDenied(ArrayList<String> deniedPermissions) {
			Toast.makeText(thisActivity,
					getActivity().getResources().getString(
							R.string.permission_not_granted),
					Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Asks for write and read calendar access together; the library shows the denied message when
	 * the user refuses.
	 */
	public void askCalendarPermission() {
		TedPermission.with(thisActivity).setPermissionListener(permissionlistener)
				.setDeniedMessage(
						getResources().getString(
								R.string.Calendar_Permission))
				.setPermissions(Manifest.permission.WRITE_CALENDAR,
						Manifest.permission.READ_CALENDAR).check();
	}

	
	/**
	 * Runs only once calendar access is available. The duplicate check uses the same start millis
	 * that MakeNewCalendarEntry stores as DTSTART, so a second tap finds the first insert. An
	 * insert failure comes back as RuntimeException and becomes the could-not-be-added alert.
	 */
	private void AddCalendar() {
		int iCalId = ListSelectedCalendars();
		logE(" add Events to calendar calendar id is ===> " + iCalId);

		// eventfrom must hold a date and a time separated by a space; split(" ")[1] is the time
		// part, such as 18:30:00.
		boolean isentry = ListCalendarEntry(iCalId, timemilli(
				eventDetails.eventfrom.split(" ")[0].toString(),
				eventDetails.eventfrom.split(" ")[1], 0));
		if (!isentry) {
			boolean added = true;
			try {
				MakeNewCalendarEntry(iCalId);
			} catch (RuntimeException e) {
				added = false;
			}
			// The progress dialog, if one is showing, is closed before the result alert appears.
			if (loading != null && loading.isShowing())
				loading.dismiss();
			
			if (added)
				Utilities.showAlert(thisActivity,"Event:"+eventDetails.title+" has been added to your calendar.");
			else
				Utilities.showAlert(thisActivity,"Event:"+eventDetails.title+" could not be added to your calendar.");
		}

		else
			Utilities.showAlert(thisActivity,"EVENT ALREADY ADDED!!! SO EVENT NOT ADDED IN CALENDAR.");

		FavAndCalTag = false;

		
	}

	/**
	 * Returns the id of the first calendar the provider lists, or 0 when none is found or the
	 * query throws. Below API 14 it asks the legacy provider for rows with selected=1; otherwise
	 * it asks CalendarContract for rows with visible=1. The loop only logs each name and collects
	 * the ids, and only index 0 is used.
	 */
	private int ListSelectedCalendars() {
		int calID = 0;
		if (version < 14) {
			try {
				final String[] EVENT_PROJECTION = new String[] {
						CalendarContract.Calendars._ID,
						CalendarContract.Calendars.NAME };
				Cursor managedCursor = null;
				managedCursor = getCalendarManagedCursor(thisActivity,
						EVENT_PROJECTION, "selected=1", "calendars");
				if (managedCursor != null && managedCursor.moveToFirst()) {

					logE("managed cursor not == null and version<14 ");
					logE("Listing Selected Calendars Only");

					String calName;
					String calID1 = "";
					int nameCol = managedCursor
							.getColumnIndex(CalendarContract.Calendars.NAME);
					int idCol = managedCursor
							.getColumnIndex(CalendarContract.Calendars._ID);

					// Sized from the row count, which is at least one here because moveToFirst
					// succeeded, so index 0 below always exists.
					String[] CalIds = new String[managedCursor.getCount()];

					for (int i = 0; i < managedCursor.getCount(); i++) {
						calName = managedCursor.getString(nameCol);

						calID1 = managedCursor.getString(idCol);
						CalIds[i] = calID1;
						logE("Found Calendar '" + calName + "'" + " (ID="
								+ calID1 + ")");
						managedCursor.moveToNext();
					}

					calID = Integer.parseInt(CalIds[0]);

				} else {
					logE("No Calendars");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Uri mUri = CalendarContract.Calendars.CONTENT_URI;
			String[] projection = new String[] {
					CalendarContract.Calendars._ID,
					CalendarContract.Calendars.ACCOUNT_NAME,
					CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
					CalendarContract.Calendars.NAME,
					CalendarContract.Calendars.CALENDAR_COLOR };

			// managedQuery ties the cursor to the activity's lifecycle, so it is not closed in
			// this method.
			Cursor managedCursor = getActivity().managedQuery(mUri, projection,
					"visible=1", null, null);

			try {
				if (managedCursor != null && managedCursor.moveToFirst()) {

					logE("managed cursor not == null and version>14 ");
					logE("Listing Selected Calendars Only");

					String calName;
					String calID1 = "";
					int nameCol = managedCursor
							.getColumnIndex(CalendarContract.Calendars.NAME);
					int idCol = managedCursor
							.getColumnIndex(CalendarContract.Calendars._ID);

					String[] CalIds = new String[managedCursor.getCount()];

					for (int i = 0; i < managedCursor.getCount(); i++) {
						calName = managedCursor.getString(nameCol);

						calID1 = managedCursor.getString(idCol);
						CalIds[i] = calID1;
						logE("Found Calendar '" + calName + "'" + " (ID="
								+ calID1 + ")");
						managedCursor.moveToNext();
					}

					calID = Integer.parseInt(CalIds[0]);

				} else {
					logE("No Calendars");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return calID;

	}
	
	/**
	 * Reports whether calendar iCalId already holds an event with this title that starts at
	 * exactly time millis. The legacy branch writes the values into the SQL text, while the
	 * CalendarContract branch binds them as selection arguments.
	 */
	private boolean ListCalendarEntry(int iCalId, long time) {

		boolean isevent = false;
		Cursor eventCursor = null;
		logE("inside the List Calendar Entry ");
		try {

			if (version < 14) {
				String[] projection = new String[] { "calendar_id", "dtstart",
						"title" };
				// quotes are doubled so the values stay inside their literals
				String selection = "calendar_id" + "=" + iCalId + " and "
						+ "title" + "=" + "\"" + String.valueOf(eventDetails.title).replace("\"", "\"\"") + "\""
						+ " and dtstart" + "=" + "'"
						+ String.valueOf(time) + "'";
						
				logE("selection inside the List Calendar Entry");
			
				 eventCursor  = getCalendarManagedCursor(thisActivity,
						projection, selection, "events/");

				// Any returned row counts as a match; the row's contents are not compared again.
				if (eventCursor != null && eventCursor.moveToFirst()) {
					logE("***** Listing Calendar Event Details *****"
							+ eventCursor.getColumnCount());
					isevent = true;
				} else
					logE("No Calendar Entry");
			} else {
				final String[] EVENT_PROJECTION1 = new String[] {
						CalendarContract.Events.CALENDAR_ID,
						CalendarContract.Events.DTSTART,
						CalendarContract.Events.TITLE, };
				String selection = CalendarContract.Events.CALENDAR_ID + "="
						+ iCalId + " and " + CalendarContract.Events.TITLE
						+ "=?"
						+ " and " + CalendarContract.Events.DTSTART + "=?";
				String[] selectionArgs = new String[] {
						String.valueOf(eventDetails.title),
						String.valueOf(time) };

				logE("selection == " + selection);
				// Submit the query and get a Cursor object back.
				Uri calendarUri = CalendarContract.Events.CONTENT_URI;
				eventCursor = getActivity().managedQuery(calendarUri,
						EVENT_PROJECTION1, selection, selectionArgs, null);

				if (eventCursor != null && eventCursor.moveToFirst()) {
					logE("***** Listing Calendar Event Details *****"
							+ eventCursor.getColumnCount());

					isevent = true;
				} else
					logE("No Calendar Entry");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// The matching row's columns are written to the log before the match is reported.
			if ((eventCursor != null) && isevent) {
				logE("**START Calendar Event Description**");
				for (int i = 0; i < eventCursor.getColumnCount(); i++) {
					logE(eventCursor.getColumnName(i) + "="
							+ eventCursor.getString(i));
				}

				logE("**END Calendar Event Description**");
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// an entry was found even if its details could not be listed
			return true;
		}

		return false;
	}

	/**
	 * Inserts one timed event with title, location, start and end into calendar iCalId. Any
	 * failure is rethrown as RuntimeException so AddCalendar can report it. eventto must have the
	 * same date, space, time shape as eventfrom, because its time half is split out the same way.
	 */
	private void MakeNewCalendarEntry(int iCalId) {
		logE("inside Make newCalendar Entry start date===>" + eventDetails.eventfrom);
			logE("indside make new calendar entry endate date===>" + eventDetails.eventto);
		String strtDate = eventDetails.eventfrom;
		// The event keeps its hours: it is not an all-day entry.
		Boolean allDay = false;
		
		// The whole strings are passed as the date argument; timemilli's yyyy-MM-dd parser stops
		// after the date and ignores the time text.
		long startMilli = timemilli(strtDate, eventDetails.eventfrom.split(" ")[1], 0);
		long endMilli = timemilli(eventDetails.eventto, eventDetails.eventto.split(" ")[1], 0);

		try {

			if (version < 14) {
				ContentValues cEv = new ContentValues();
				cEv.put("calendar_id", iCalId);

				cEv.put(CalendarContract.Events.TITLE, eventDetails.title);
				logE("start time inside version <14" + startMilli);
				logE("end time inside version <14" + endMilli);
				cEv.put(CalendarContract.Events.DTSTART, startMilli);
				cEv.put(CalendarContract.Events.EVENT_LOCATION,
						eventDetails.location);
				cEv.put(CalendarContract.Events.DTEND, endMilli);
				cEv.put(CalendarContract.Events.ALL_DAY, allDay);

				logE("eventsUri: " + getUri(thisActivity));
				getActivity().getContentResolver().insert(
						getUri(thisActivity), cEv);

			} else {
				String timeZone_id = "";
				// Stores the device's default zone, the same zone Calendar.getInstance used when
				// timemilli built the start and end millis.
				timeZone_id = TimeZone.getDefault().getID();
				ContentResolver cr = getActivity().getContentResolver();
				ContentValues values = new ContentValues();
				values.put(CalendarContract.Events.DTSTART, startMilli);
				values.put(CalendarContract.Events.DTEND, endMilli);
				values.put(CalendarContract.Events.TITLE, eventDetails.title);
				values.put(CalendarContract.Events.CALENDAR_ID, iCalId);
				values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone_id);
				values.put(CalendarContract.Events.EVENT_LOCATION, eventDetails.location);
				// ALL_DAY is off, so DTSTART and DTEND keep the hour and minute.
				values.put(CalendarContract.Events.ALL_DAY, allDay);
				// getUri supplies the events URI that the device's calendar provider answers on.
				cr.insert(getUri(thisActivity), values);

			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}

	}

	/**
	 * Combines a yyyy-MM-dd date with an HH:mm time into epoch millis in the device's default
	 * zone. Example: the date parses to midnight, then getHours of 18:30:00 gives 18 and 30, so
	 * the result is that day at 18:30:00.000. If the date does not parse, the calendar keeps the
	 * current instant and only the hour and minute are replaced; any other exception returns 0.
	 */
	public long timemilli(String strEventDate, String strEventTime, int len) {
		long dateMillis = 0;
		try {
			Calendar cal = Calendar.getInstance();
			Log.e("", "event date==>>" + strEventDate);
			Log.e("", "strEventTime date==>>" + strEventTime);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date d;
			try {
				d = sdf.parse(strEventDate);
				cal.setTime(d);
				Log.e("", "after setting date to calendar==>> "+ cal.getTimeInMillis());
				logE("calendar date after convert simpleformat " + d.toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}

			int[] hour_min = getHours(strEventTime);
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH);
			int day = cal.get(Calendar.DAY_OF_MONTH);

			cal.set(year, month, day, hour_min[0], hour_min[1]);

			dateMillis = cal.getTimeInMillis();

			logE(" start Time " + dateMillis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateMillis;
	}

	/**
	 * Splits on colons and returns the hour and minute as ints; the minute is trimmed and cut to
	 * two characters, so 18:30:00 gives 18 and 30, and a minute part of 30 PM also gives 30. A
	 * string with no colon or a non-numeric part throws.
	 */
	public int[] getHours(String strTime) {
		int[] str = new int[2];
		logE("getHours hour is ===>" + strTime);
		String hour_min[] = strTime.split(":");
		String hour = hour_min[0];
		String min = hour_min[1];
		logE("Time hour is ===>" + hour_min[0]);
		logE("Time mintue is ===>" + hour_min[1]);

		str[0] = Integer.parseInt(hour);
		str[1] = Integer.parseInt(min.trim().substring(0, 2));

		return str;
	}

	@SuppressWarnings({ "deprecation" })
	public Cursor getCalendarManagedCursor(Activity ua, String[] projection,
			String select, String major) {
		Cursor managedCursor = null;
		Uri calendars = Uri.parse("content://calendar/" + major);

		try {
			managedCursor = ua.managedQuery(calendars, projection, select,
					null, null);
		} catch (IllegalArgumentException e) {
			Log.w("Calendar Event", "Failed to get provider at ["
					+ calendars.toString() + "]");
		}

		if (managedCursor == null) {
			logE("manage cursor == null ");
			calendars = Uri.parse("content://com.android.calendar/" + major);
			try {
				managedCursor = ua.managedQuery(calendars, projection, select,
						null, null);
			} catch (IllegalArgumentException e) {
				Log.w("Calendar Event", "Failed to get provider at ["
						+ calendars.toString() + "]");
			}
		}

		return managedCursor;
	}

	/**
	 * Probes the same two authorities as getCalendarManagedCursor and returns the events URI of
	 * the first one that answers. When the first fails, the second URI is returned whatever its
	 * own query gives; the cursor serves only as the probe.
	 */
	@SuppressWarnings({ "deprecation" })
	public static Uri getUri(Activity ua) {
		Uri calendars = Uri.parse("content://calendar/events/");
		Cursor managedCursor = null;
		try {
			managedCursor = ua.managedQuery(calendars, null, null, null, null);
		} catch (IllegalArgumentException e) {
			Log.w("Calendar Event", "Failed to get provider at ["
					+ calendars.toString() + "]");
			managedCursor = null;
		}

		if (managedCursor == null) {
			calendars = Uri.parse("content://com.android.calendar/events/");
			try {
				managedCursor = ua.managedQuery(calendars, null, null, null,
						null);
			} catch (IllegalArgumentException e) {
				Log.w("Calendar Event", "Failed to get provider at ["
						+ calendars.toString() + "]");
				managedCursor = null;
			}
		}

		return calendars;
	}

	public void refershPage() {
		logE("EventDetailsView On refershPage called");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels a still-showing progress dialog so it does not outlive the fragment.
		if (loading != null && loading.isShowing())
			loading.cancel();
	}
}
