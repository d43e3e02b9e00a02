/*
 * Represents one connection or post entry that can be passed through Java serialization and
 * through Android's Parcel mechanism. writeToParcel writes the seventeen strings and then the
 * selection flag as a byte. The Parcel constructor, reached through CREATOR, reads them back in
 * exactly that order, so the write and read lists must be changed together.
 */
package com.ixranix.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ConnectionData  implements Serializable, Parcelable {
	
	public String username = "";
	public String lastactivity = "";
	public String messagecontent = "";
	public String swirlid = "";
	public String user = "";
	public String distance = "";
	public String avatarimage = "";
	public String miles = "";
	public String commentscount = "";
	public String likes = "";
	public String likecount = "";
	public String swirlattachment = "";
	public String isuserblocked = "";
	public String swirlownername = "";
	public String swirlownerid = "";
	public String reswirled = "";
	public String posttype = "";
	public boolean isGroupUserSelected = false;
	
	/**
	 * Android finds this public static field by name to rebuild instances from a Parcel; newArray
	 * only allocates an array of nulls of the requested size.
	 */
	public static final Parcelable.Creator<ConnectionData> CREATOR = new Parcelable.Creator<ConnectionData>() {
		public ConnectionData createFromParcel(Parcel in) {
			return new ConnectionData(in);
		}

		public ConnectionData[] newArray(int size) {
			return new ConnectionData[size];
		}
	};
	
	/**
	 * Fields are read by position, so this order must match writeToParcel; a string written as
	 * null comes back as null, not as the empty default.
	 */
	public ConnectionData(Parcel in) {
        
		
		username = in.readString();
		lastactivity = in.readString();
		messagecontent = in.readString();
		swirlid = in.readString();
		user = in.readString();
		distance = in.readString();
		avatarimage = in.readString();
		miles = in.readString();
		commentscount = in.readString();
		likes = in.readString();
		likecount = in.readString();
		swirlattachment = in.readString();
		isuserblocked = in.readString();
		swirlownername = in.readString();
		swirlownerid = in.readString();
		reswirled = in.readString();
		posttype = in.readString();
		// The flag travels as one byte: true is written as 1 and false as 0, and any non-zero byte
		// reads back as true.
		isGroupUserSelected = in.readByte() != 0;
		 
       
    }


	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds no file descriptors.
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(username);
		dest.writeString(lastactivity);
		dest.writeString(messagecontent);
		dest.writeString(swirlid);
		dest.writeString(user);
		dest.writeString(distance);
		dest.writeString(avatarimage);
		dest.writeString(miles);
		dest.writeString(commentscount);
		dest.writeString(likes);
		dest.writeString(likecount);
		dest.writeString(swirlattachment);
		dest.writeString(isuserblocked);
		dest.writeString(swirlownername);
		dest.writeString(swirlownerid);
		dest.writeString(reswirled);
		dest.writeString(posttype);
		dest.writeByte((byte) (isGroupUserSelected ? 1 : 0));
		
		
	}
	
	/**
	 * Builds an instance in code, with every string empty and the flag false.
	 */
	public ConnectionData() {

    }

	


}
