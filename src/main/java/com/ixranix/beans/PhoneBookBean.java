/*
 * Holds one phone-book contact as public strings that start empty, and declares the two Parcelable
 * methods.
 */
package com.ixranix.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * Declare  Contacts Phone Book Beans
 *
 */
public class PhoneBookBean implements Parcelable{
		
		public String strName="";
		public String strContactId="";
		public String strPhone="";
		public String strPhoneJson="";
		public String strEmail="";
		public String strChecked="";
		public String _id="";
		
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}
	
	
}
