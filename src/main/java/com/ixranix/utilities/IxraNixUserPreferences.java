/*
 * Persists per-user settings as key/value pairs through Android SharedPreferences, with one static
 * setter and getter per key. Two stores are used: the private file named by KEY, whose setters
 * return the boolean from commit(), and the app's default preferences, whose void setters drop
 * that flag. Every call looks the store up afresh, and commit() writes to disk before returning,
 * so setters block the calling thread. Several method pairs share one key, and clearSession ties
 * the stores together by emptying a chosen set of keys in both, along with database rows.
 */
package com.ixranix.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

/**
 * All members are static, so the class holds no state of its own; every value lives in a
 * preference store and survives process restarts.
 */
public class IxraNixUserPreferences {
	
	/**
	 * File name for the private store; getSharedPreferences opens a separate file per name, so
	 * values saved under one name cannot be read under another.
	 */
	private static final String KEY = "IxraNix-user";
	private static final String SYNC_STATUS = "sync_status";
	private static final String PREFERENCE_TAG = "preference_tag";
	private static final String USER_TYPE = "user_type";
	private static final String DEVICE_TOCKEN ="device_token";
	private static final String PAGE_ID = "page_id";
    /**
     * Read and written by both the current-location and old-location methods, so those two always
     * hold the same value.
     */
    private static final String CURRENTLOCATION = "current_location";
    /**
     * Unlike the other constants used here, this key is stored in the default preferences, not in
     * the KEY file.
     */
    private static final String SWIRL_FIRST_TIME_LOAD = "swirlfirsttimeload";
    private static final String NEWPROFILE_NAME = "newprofile_name";
    private static final String Home_List = "Home_List";
    private static final String RADIUS = "radius";
    private static final String PROFILE_NAME = "profile_name";
    private static final String PROFILE_PICTURE = "profile_picture";
    private static final String COVER_PICTURE = "cover_picture";
    private static final String USERLOCATION = "user_location";
    private static final String USERID = "user_id";
    private static final String HUBSITELOCATION = "hubsite_location";
    private static final String POST_VALUES = "post_values";
    private static final String PROFILEQRCODE ="QRCODE";
    private static final String SETVIDSIZE ="setvidsize";
    /**
     * Shared by setFirstTime and setFirstTimeNext and by both of their getters, so the two pairs
     * are one flag reached by two names.
     */
    private static final String FIRST_TIME ="first_time";
    private static final String FIRST_TIME_PHONE_CONTACTS_FETCH = "First_TIME_PHONE_CONTACTS_FETCH";
    private static final String IMAGE_FILENO ="image_file_no";
    private static final String PROFILE_JSON ="profile_json";
    private static final String STOREMANAGEURL ="storemanageurl";
    private static final String POS = "pos";
    
	/**
	 * Returns true only if commit() wrote the value to disk; passing null removes the key, after
	 * which getSyncStatus falls back to its empty default.
	 */
	public static boolean setSyncStatus(Context context,String syncStatus){
		SharedPreferences Pref = context.getSharedPreferences(IxraNixUserPreferences.KEY, Context.MODE_PRIVATE);
		Editor ed = Pref.edit();
		ed.putString(SYNC_STATUS, syncStatus);
		return ed.commit();
	}
	
	/**
	 * getSharedPreferences returns the same in-memory store for the same name within a process, so
	 * each getter sees whatever any setter last committed.
	 */
	public static String getSyncStatus(Context context){
		SharedPreferences Pref = context.getSharedPreferences(IxraNixUserPreferences.KEY, Context.MODE_PRIVATE);
		return Pref.getString(SYNC_STATUS, "");
	}
	
	public static boolean setPostValues(Context context,String postValues){
		SharedPreferences Pref = context.getSharedPreferences(IxraNixUserPreferences.KEY, Context.MODE_PRIVATE);
		Editor ed = Pref.edit();
		ed.putString(POST_VALUES, postValues);
		return ed.commit();
	}
	
	public static String getPostValues(Context context){
		SharedPreferences Pref = context.getSharedPreferences(IxraNixUserPreferences.KEY, Context.MODE_PRIVATE);
		return Pref.getString(POST_VALUES, "");
	}
	
	/**
	 * Stores the given boolean under FIRST_TIME, the same key setFirstTimeNext writes.
	 */
	public static boolean setFirstTime(Context context,boolean syncStatus){
		SharedPreferences Pref = context.getSharedPreferences(IxraNixUserPreferences.KEY, Context.MODE_PRIVATE);
		Editor ed = Pref.edit();
		ed.putBoolean(IxraNixUserPreferences.FIRST_TIME, syncStatus);
		return ed.commit();
	}
	
	public static boolean setFirstTimeNext(Context context,boolean status){
		SharedPreferences Pref = context.getSharedPreferences(IxraNixUserPreferences.KEY, Context.MODE_PRIVATE);
		Editor ed = Pref.edit();
		ed.putBoolean(IxraNixUserPreferences.FIRST_TIME, status);
		return ed.commit();
	}
	/**
	 * Defaults to true, so the flag reads as set until some setter stores false.
	 */
	public static boolean getFirstTime(Context context){
		SharedPreferences Pref = context.getSharedPreferences(IxraNixUserPreferences.KEY, Context.MODE_PRIVATE);
		return Pref.getBoolean(IxraNixUserPreferences.FIRST_TIME, true);
	}
	
public static boolean setFirstTimeContactsFetch(Context context,boolean status){
		
		SharedPreferences Pref = context.getSharedPreferences(IxraNixUserPreferences.KEY, Context.MODE_PRIVATE);
		Editor ed = Pref.edit();
		ed.putBoolean(IxraNixUserPreferences.FIRST_TIME_PHONE_CONTACTS_FETCH, status);
		return ed.commit();
	}
	/**
	 * Defaults to true when never written; clearSession does not touch this key, so its value
	 * survives a session reset.
	 */
	public static boolean getFirstTimeContactsFetch(Context context){
		
		SharedPreferences Pref = context.getSharedPreferences(IxraNixUserPreferences.KEY, Context.MODE_PRIVATE);
		return Pref.getBoolean(IxraNixUserPreferences.FIRST_TIME_PHONE_CONTACTS_FETCH, true);
	}
	
	
	/**
	 * Reads the same key as getFirstTime, so it returns whatever either first-time setter stored
	 * last.
	 */
	public static boolean getFirstTimeNext(Context context){
		SharedPreferences Pref = context.getSharedPreferences(IxraNixUserPreferences.KEY, Context.MODE_PRIVATE);
		return Pref.getBoolean(IxraNixUserPreferences.FIRST_TIME, true);
	}
	
	/**
	 * Stored as an int; per the SharedPreferences contract, reading this key with a getter of
	 * another type throws ClassCastException.
	 */
	public static boolean setFileNo(Context context,int fileno){
		SharedPreferences Pref = context.getSharedPreferences(IxraNixUserPreferences.KEY, Context.MODE_PRIVATE);
		Editor ed = Pref.edit();
		ed.putInt(IxraNixUserPreferences.IMAGE_FILENO, fileno);
		return ed.commit();
	}

	/**
	 * Boxes the stored int, so the result is never null; it is 0 until setFileNo runs.
	 */
	public static Integer getFileNo(Context context){
		SharedPreferences Pref = context.getSharedPreferences(IxraNixUserPreferences.KEY, Context.MODE_PRIVATE);
		return Pref.getInt(IxraNixUserPreferences.IMAGE_FILENO,0);
	}
	
	/**
	 * Saves the string under PROFILE_JSON as is, with no parsing or validation.
	 */
	public static boolean setJson(Context context,String postValues){
		SharedPreferences Pref = context.getSharedPreferences(IxraNixUserPreferences.KEY, Context.MODE_PRIVATE);
		Editor ed = Pref.edit();
		ed.putString(IxraNixUserPreferences.PROFILE_JSON, postValues);
		return ed.commit();
	}
	
	public static String getJson(Context context){
		SharedPreferences Pref = context.getSharedPreferences(IxraNixUserPreferences.KEY, Context.MODE_PRIVATE);
		return Pref.getString(IxraNixUserPreferences.PROFILE_JSON, "");
	}
	
	/**
	 * Emptied by clearSession together with the user name, type and device token.
	 */
	public static boolean setUserID(Context context,String userid){
		SharedPreferences Pref = context.getSharedPreferences(IxraNixUserPreferences.KEY, Context.MODE_PRIVATE);
		Editor ed = Pref.edit();
		ed.putString(USERID, userid);
		return ed.commit();
	}
	
	public static String getUserID(Context context){
		SharedPreferences Pref = context.getSharedPreferences(IxraNixUserPreferences.KEY, Context.MODE_PRIVATE);
		return Pref.getString(USERID, "");
	}
	
	public static boolean setRadius(Context context,String radius){
		SharedPreferences Pref = context.getSharedPreferences(IxraNixUserPreferences.KEY, Context.MODE_PRIVATE);
		Editor ed = Pref.edit();
		ed.putString(RADIUS, radius);
		return ed.commit();
	}
	
	/**
	 * Defaults to "1" only while the key has never been written.
	 */
	public static String getRadius(Context context){
		SharedPreferences Pref = context.getSharedPreferences(IxraNixUserPreferences.KEY, Context.MODE_PRIVATE);
		return Pref.getString(RADIUS, "1");
	}
		
	public static boolean setPreferenceValue(Context context,String preferenceValue){
		SharedPreferences Pref = context.getSharedPreferences(IxraNixUserPreferences.KEY, Context.MODE_PRIVATE);
		Editor ed = Pref.edit();
		ed.putString(PREFERENCE_TAG, preferenceValue);
		return ed.commit();
	}
	
	public static String getPreferenceValue(Context context){
		SharedPreferences Pref = context.getSharedPreferences(IxraNixUserPreferences.KEY, Context.MODE_PRIVATE);
		return Pref.getString(PREFERENCE_TAG, "");
	}
	
	public static boolean setCurrentLocation(Context context,String currentlocation){
		SharedPreferences Pref = context.getSharedPreferences(IxraNixUserPreferences.KEY, Context.MODE_PRIVATE);
		Editor ed = Pref.edit();
		ed.putString(CURRENTLOCATION, currentlocation);
		return ed.commit();
	}
	/**
	 * Writes the same CURRENTLOCATION key as setCurrentLocation, so saving an old location
	 * overwrites the current one and vice versa.
	 */
	public static boolean setOldLocation(Context context,String oldlocation){
		SharedPreferences Pref = context.getSharedPreferences(IxraNixUserPreferences.KEY, Context.MODE_PRIVATE);
		Editor ed = Pref.edit();
		ed.putString(CURRENTLOCATION, oldlocation);
		return ed.commit();
	}
	/**
	 * Same result as getCurrentLocation: both read CURRENTLOCATION and default to empty.
	 */
	public static String getOldLocation(Context context){
		SharedPreferences Pref = context.getSharedPreferences(IxraNixUserPreferences.KEY, Context.MODE_PRIVATE);
		return Pref.getString(CURRENTLOCATION, "");
	}
	public static String getCurrentLocation(Context context){
		SharedPreferences Pref = context.getSharedPreferences(IxraNixUserPreferences.KEY, Context.MODE_PRIVATE);
		return Pref.getString(CURRENTLOCATION, "");
	}
	
	/**
	 * PROFILE_NAME and NEWPROFILE_NAME are separate keys; clearSession empties both.
	 */
	public static boolean setUserName(Context context,String username){
		SharedPreferences Pref = context.getSharedPreferences(IxraNixUserPreferences.KEY, Context.MODE_PRIVATE);
		Editor ed = Pref.edit();
		ed.putString(PROFILE_NAME, username);
		return ed.commit();
	}
	
	public static String getUserName(Context context){
		SharedPreferences Pref = context.getSharedPreferences(IxraNixUserPreferences.KEY, Context.MODE_PRIVATE);
		return Pref.getString(PROFILE_NAME, "");
	}
	public static boolean setNewUserName(Context context,String username){
		SharedPreferences Pref = context.getSharedPreferences(IxraNixUserPreferences.KEY, Context.MODE_PRIVATE);
		Editor ed = Pref.edit();
		ed.putString(NEWPROFILE_NAME, username);
		return ed.commit();
	}
	
	public static String getNewUserName(Context context){
		SharedPreferences Pref = context.getSharedPreferences(IxraNixUserPreferences.KEY, Context.MODE_PRIVATE);
		return Pref.getString(NEWPROFILE_NAME, "");
	}
	
	public static boolean setUserProfilePicture(Context context,String profilepicture){
		SharedPreferences Pref = context.getSharedPreferences(IxraNixUserPreferences.KEY, Context.MODE_PRIVATE);
		Editor ed = Pref.edit();
		ed.putString(PROFILE_PICTURE, profilepicture);
		return ed.commit();
	}
	
	public static String getProfilePicture(Context context){
		SharedPreferences Pref = context.getSharedPreferences(IxraNixUserPreferences.KEY, Context.MODE_PRIVATE);
		return Pref.getString(PROFILE_PICTURE, "");
	}
	
	/**
	 * Takes an Activity rather than a Context, so code holding only an application or service
	 * Context cannot call it; clearSession leaves this key alone.
	 */
	public static boolean setCoverPicture(Activity activity,String covepicture){
		SharedPreferences Pref = activity.getSharedPreferences(IxraNixUserPreferences.KEY,Context.MODE_PRIVATE);
		Editor ed = Pref.edit();
		ed.putString(COVER_PICTURE, covepicture);
		return ed.commit();
	}
	
	public static String getCoverPicture(Context context){
		SharedPreferences Pref = context.getSharedPreferences(IxraNixUserPreferences.KEY, Context.MODE_PRIVATE);
		return Pref.getString(COVER_PICTURE, "");
	}
	
	public static boolean setUserType(Context context,String userType){
		SharedPreferences Pref = context.getSharedPreferences(IxraNixUserPreferences.KEY, Context.MODE_PRIVATE);
		Editor ed = Pref.edit();
		ed.putString(USER_TYPE, userType);
		return ed.commit();
	}
	
	public static String getUserType(Context context){
		SharedPreferences Pref = context.getSharedPreferences(IxraNixUserPreferences.KEY, Context.MODE_PRIVATE);
		return Pref.getString(USER_TYPE, "");
	}
	
	/**
	 * Emptied by clearSession; the getter returns "" until a new token is stored.
	 */
	public static boolean setDeviceTocken(Context context,String wirlDeviceToken){
		SharedPreferences Pref = context.getSharedPreferences(IxraNixUserPreferences.KEY, Context.MODE_PRIVATE);
		Editor ed = Pref.edit();
		ed.putString(DEVICE_TOCKEN, wirlDeviceToken);
		return ed.commit();
	}
	
	public static String getDeviceTocken(Context context){
		SharedPreferences Pref = context.getSharedPreferences(IxraNixUserPreferences.KEY, Context.MODE_PRIVATE);
		return Pref.getString(DEVICE_TOCKEN, "");
	}
	
	
	/**
	 * From here on, values go to the app's default preferences rather than the KEY file, so they
	 * live apart from everything stored above.
	 */
	public static void setLocation(Context context,String country) {
        SharedPreferences Pref = PreferenceManager.getDefaultSharedPreferences(context);
        Editor ed = Pref.edit();
        ed.putString("location", country);
        // The result of commit() is dropped, so callers cannot tell whether the write reached
        // disk; the same holds for every void setter in this store.
        ed.commit();
    }

    public static String getLocation(Context context) {
        SharedPreferences Pref = PreferenceManager.getDefaultSharedPreferences(context);
        return Pref.getString("location", "");
    }
	
	   /**
	    * Saves the given string under the literal key "image" in the default store.
	    */
	   public static void setImage(Context context,String country) {
	        SharedPreferences Pref = PreferenceManager.getDefaultSharedPreferences(context);
	        Editor ed = Pref.edit();
	        ed.putString("image", country);
	        ed.commit();
	    }

	    public static String getImage(Context context) {
	        SharedPreferences Pref = PreferenceManager.getDefaultSharedPreferences(context);
	        return Pref.getString("image", "");
	    }
	    
	    /**
	     * "inbox", "event" and "hubsite" are emptied by clearSession, while "like", "comment" and
	     * "location" are not.
	     */
	    public static void setInbox(Context context,String country) {
	        SharedPreferences Pref = PreferenceManager.getDefaultSharedPreferences(context);
	        Editor ed = Pref.edit();
	        ed.putString("inbox", country);
	        ed.commit();
	    }

	    public static String getInbox(Context context) {
	        SharedPreferences Pref = PreferenceManager.getDefaultSharedPreferences(context);
	        return Pref.getString("inbox", "");
	    }
	    
	    /**
	     * Writes "hubsite" in the default store, an entry apart from HUBSITELOCATION in the KEY
	     * file; clearSession empties both.
	     */
	    public static void setHubsite(Context context,String country) {
	        SharedPreferences Pref = PreferenceManager.getDefaultSharedPreferences(context);
	        Editor ed = Pref.edit();
	        ed.putString("hubsite", country);
	        ed.commit();
	    }

	    public static String getHubsite(Context context) {
	        SharedPreferences Pref = PreferenceManager.getDefaultSharedPreferences(context);
	        return Pref.getString("hubsite", "");
	    }
	    
	    public static void setEvent(Context context,String country) {
	        SharedPreferences Pref = PreferenceManager.getDefaultSharedPreferences(context);
	        Editor ed = Pref.edit();
	        ed.putString("event", country);
	        ed.commit();
	    }

	    public static String getEvent(Context context) {
	        SharedPreferences Pref = PreferenceManager.getDefaultSharedPreferences(context);
	        return Pref.getString("event", "");
	    }
	    
	    public static void setLike(Context context,String country) {
	        SharedPreferences Pref = PreferenceManager.getDefaultSharedPreferences(context);
	        Editor ed = Pref.edit();
	        ed.putString("like", country);
	        ed.commit();
	    }

	    public static String getLike(Context context) {
	        SharedPreferences Pref = PreferenceManager.getDefaultSharedPreferences(context);
	        return Pref.getString("like", "");
	    }
	    
	    public static void setComment(Context context,String country) {
	        SharedPreferences Pref = PreferenceManager.getDefaultSharedPreferences(context);
	        Editor ed = Pref.edit();
	        ed.putString("comment", country);
	        ed.commit();
	    }

	    public static String getComment(Context context) {
	        SharedPreferences Pref = PreferenceManager.getDefaultSharedPreferences(context);
	        return Pref.getString("comment", "");
	    }
	    
	    /**
	     * Literal keys are case-sensitive, so "Country", "State" and "City" must be read with the
	     * same capitals used here.
	     */
	    public static void setCountry(Context context,String country) {
	        SharedPreferences Pref = PreferenceManager.getDefaultSharedPreferences(context);
	        Editor ed = Pref.edit();
	        ed.putString("Country", country);
	        ed.commit();
	    }

	    public static String getCountry(Context context) {
	        SharedPreferences Pref = PreferenceManager.getDefaultSharedPreferences(context);
	        return Pref.getString("Country", "");
	    }
	    
	    
	    /**
	     * Uses the literal key "PROFILEQRCODE" in the default store, not the value of the
	     * PROFILEQRCODE constant and not the KEY file.
	     */
	    public static void setProfileQRCodeURL(Context context,String qrcodeurl) {
	        SharedPreferences Pref = PreferenceManager.getDefaultSharedPreferences(context);
	        Editor ed = Pref.edit();
	        ed.putString("PROFILEQRCODE", qrcodeurl);
	        ed.commit();
	    }

	    public static String getProfileQRCodeURL(Context context) {
	        SharedPreferences Pref = PreferenceManager.getDefaultSharedPreferences(context);
	        return Pref.getString("PROFILEQRCODE", "");
	    }
	    
	    public static void setState(Context context,String country) {
	        SharedPreferences Pref = PreferenceManager.getDefaultSharedPreferences(context);
	        Editor ed = Pref.edit();
	        ed.putString("State", country);
	        ed.commit();
	    }

	    public static String getState(Context context) {
	        SharedPreferences Pref = PreferenceManager.getDefaultSharedPreferences(context);
	        return Pref.getString("State", "");
	    }
	    
	    public static void setUserurl(Context context,String country) {
	        SharedPreferences Pref = PreferenceManager.getDefaultSharedPreferences(context);
	        Editor ed = Pref.edit();
	        ed.putString("Userurl", country);
	        ed.commit();
	    }

	    public static String getUserurl(Context context) {
	        SharedPreferences Pref = PreferenceManager.getDefaultSharedPreferences(context);
	        return Pref.getString("Userurl", "");
	    }
	    
	    public static void setCity(Context context,String country) { 
	        SharedPreferences Pref = PreferenceManager.getDefaultSharedPreferences(context);
	        Editor ed = Pref.edit();
	        ed.putString("City", country);
	        ed.commit();
	    }

	    public static String getCity(Context context) {
	        SharedPreferences Pref = PreferenceManager.getDefaultSharedPreferences(context);
	        return Pref.getString("City", "");
	    }
	    
	    /**
	     * Writes SWIRL_FIRST_TIME_LOAD into the default store; clearSession resets it to false.
	     */
	    public static void setLoadFirsttime(Context context,boolean country) { 
	        SharedPreferences Pref = PreferenceManager.getDefaultSharedPreferences(context);
	        Editor ed = Pref.edit();
	        ed.putBoolean(SWIRL_FIRST_TIME_LOAD, country);
	        ed.commit();
	    }

	    /**
	     * Defaults to false, unlike the FIRST_TIME getters that default to true, so an unset key
	     * and a reset one read the same.
	     */
	    public static boolean getLoadFirsttime(Context context) {
	        SharedPreferences Pref = PreferenceManager.getDefaultSharedPreferences(context);
	        return Pref.getBoolean(SWIRL_FIRST_TIME_LOAD, false);
	    }
	    
	    /**
	     * The literal "pos" equals the POS constant's value, so either spelling reaches the same
	     * entry.
	     */
	    public static void setPos(Context context,String country) { 
	        SharedPreferences Pref = PreferenceManager.getDefaultSharedPreferences(context);
	        Editor ed = Pref.edit();
	        ed.putString("pos", country);
	        ed.commit();
	    }

	    public static String getPos(Context context) {
	        SharedPreferences Pref = PreferenceManager.getDefaultSharedPreferences(context);
	        return Pref.getString("pos", "");
	    }
	
	/**
	 * Calls deleteSwirls on a new DatabaseConnection, then overwrites session keys in both stores.
	 * Each setter commits on its own, so the reset is a series of separate disk writes rather than
	 * one atomic change, and an interruption midway leaves some keys reset and others not. Keys
	 * not listed, such as cover picture, user location, Home_List, file number, the FIRST_TIME
	 * flags, Country, State, City and the QR code URL, keep their values.
	 */
	public static void clearSession(Activity context){
		// The database is opened before deleteSwirls and closed right after, before any preference
		// write.
		DatabaseConnection dbConnect = new DatabaseConnection(context);
        dbConnect.openDataBase();
        dbConnect.deleteSwirls();
        dbConnect.close();      
        IxraNixUserPreferences.setUserName(context, "");
        IxraNixUserPreferences.setNewUserName(context, "");
        IxraNixUserPreferences.setUserID(context, "");
        IxraNixUserPreferences.setUserType(context, "");
        IxraNixUserPreferences.setCurrentLocation(context, "");
        IxraNixUserPreferences.setUserProfilePicture(context, "");
        IxraNixUserPreferences.setPreferenceValue(context, "");
        IxraNixUserPreferences.setDeviceTocken(context, "");
        IxraNixUserPreferences.setInbox(context, "");
        IxraNixUserPreferences.setEvent(context, "");
        IxraNixUserPreferences.setHubsite(context, "");
        // Radius is set to "2", not emptied, so after a reset getRadius returns "2" rather than
        // its "1" default.
        IxraNixUserPreferences.setRadius(context, "2");
        IxraNixUserPreferences.setLoadFirsttime(context, false);
        
        IxraNixUserPreferences.setJson(context, "");
        IxraNixUserPreferences.setPostValues(context, "");
        IxraNixUserPreferences.setSyncStatus(context, "");
        // setPageId, setstoremanageurl, setVideoSize and setHubsiteLocation take an Activity,
        // which is why clearSession's parameter is an Activity and not a Context.
        IxraNixUserPreferences.setPageId(context, "");
        IxraNixUserPreferences.setUserurl(context, "");
        IxraNixUserPreferences.setstoremanageurl(context, "");
        IxraNixUserPreferences.setVideoSize(context, "");
        IxraNixUserPreferences.setPos(context, "");
        IxraNixUserPreferences.setHubsiteLocation(context, "");

	}
	
	public static boolean setHubsiteLocation(Activity activity,String hubsitelocation){
		SharedPreferences Pref = activity.getSharedPreferences(IxraNixUserPreferences.KEY,Context.MODE_PRIVATE);
		Editor ed = Pref.edit();
		ed.putString(HUBSITELOCATION, hubsitelocation);
		return ed.commit();
	}
	
	public static String getHubsiteLocation(Activity activity){
		SharedPreferences Pref = activity.getSharedPreferences(IxraNixUserPreferences.KEY, Context.MODE_PRIVATE);
		return Pref.getString(HUBSITELOCATION, "");
	}
	
	/**
	 * USERLOCATION is a key apart from CURRENTLOCATION, and clearSession does not reset it.
	 */
	public static boolean setUserLocation(Activity activity,String userlocation){
		SharedPreferences Pref = activity.getSharedPreferences(IxraNixUserPreferences.KEY,Context.MODE_PRIVATE);
		Editor ed = Pref.edit();
		ed.putString(USERLOCATION, userlocation);
		return ed.commit();
	}
	
	public static String getUserLocation(Activity activity){
		SharedPreferences Pref = activity.getSharedPreferences(IxraNixUserPreferences.KEY, Context.MODE_PRIVATE);
		return Pref.getString(USERLOCATION, "");
	}
	
	public static boolean setPageId(Activity activity,String pageid){
		SharedPreferences Pref = activity.getSharedPreferences(IxraNixUserPreferences.KEY,Context.MODE_PRIVATE);
		Editor ed = Pref.edit();
		ed.putString(PAGE_ID, pageid);
		return ed.commit();
	}
	
	public static String getPageId(Activity activity){
		SharedPreferences Pref = activity.getSharedPreferences(IxraNixUserPreferences.KEY, Context.MODE_PRIVATE);
		return Pref.getString(PAGE_ID, "");
	}
	
	public static boolean setstoremanageurl(Activity activity,String imagefilepath){
		SharedPreferences Pref = activity.getSharedPreferences(IxraNixUserPreferences.KEY,Context.MODE_PRIVATE);
		Editor ed = Pref.edit();
		ed.putString(IxraNixUserPreferences.STOREMANAGEURL, imagefilepath);
		return ed.commit();
	}
	
	public static String getstoremanageurl(Activity activity){
		SharedPreferences Pref = activity.getSharedPreferences(IxraNixUserPreferences.KEY, Context.MODE_PRIVATE);
		return Pref.getString(IxraNixUserPreferences.STOREMANAGEURL, "");
	}
	
	/**
	 * Kept as a string under SETVIDSIZE, so callers format and parse any size themselves;
	 * clearSession empties it.
	 */
	public static boolean setVideoSize(Activity activity,String imagefilepath){
		SharedPreferences Pref = activity.getSharedPreferences(IxraNixUserPreferences.KEY,Context.MODE_PRIVATE);
		Editor ed = Pref.edit();
		ed.putString(IxraNixUserPreferences.SETVIDSIZE, imagefilepath);
		return ed.commit();
	}
	
	public static String getVideoSize(Activity activity){
		SharedPreferences Pref = activity.getSharedPreferences(IxraNixUserPreferences.KEY, Context.MODE_PRIVATE);
		return Pref.getString(IxraNixUserPreferences.SETVIDSIZE, "");
	}
	
	/**
	 * Stores the whole list as one string under Home_List; encoding the list is left to the
	 * caller.
	 */
	public static boolean setHome_List(Activity activity,String home_list){
		SharedPreferences Pref = activity.getSharedPreferences(IxraNixUserPreferences.KEY,Context.MODE_PRIVATE);
		Editor ed = Pref.edit();
		ed.putString(Home_List, home_list);
		return ed.commit();
	}
	
	public static String getHome_List(Activity activity){
		SharedPreferences Pref = activity.getSharedPreferences(IxraNixUserPreferences.KEY, Context.MODE_PRIVATE);
		return Pref.getString(Home_List, "");
	}
}
