/*
 * Carries nineteen string values for one entry between screens as a Parcelable. Values can be set
 * through the public fields, the setters or the all-fields constructor. writeToParcel flattens
 * them in a fixed order, and the Parcel constructor reads them back in that same order. CREATOR is
 * what Android uses to rebuild instances, and arrays of them, from a Parcel. Every value stays a
 * string, counts and distances included, and nothing here parses or checks them.
 */
package com.ixranix;

import android.os.Parcel;
import android.os.Parcelable;

public class FollowersBean implements Parcelable {
	/**
	 * Each field starts as an empty string, so a bean built with the no-argument constructor
	 * returns "" from every getter until something stores a null through a setter, the field
	 * itself or a parcel.
	 */
	public String username = "";
	public String loggeduser = "";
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
	public String reswirl_postedby = "";
	public String swirlownername = "";
	public String swirlownerid = "";
	public String reswirled = "";
	public String posttype = "";

	public FollowersBean() {}

	/**
	 * Arguments are matched by position in the same order as the fields. Swapping two neighbouring
	 * strings still compiles but stores them in the wrong fields.
	 */
	public FollowersBean(String username, String loggeduser, String lastactivity, String messagecontent, String swirlid,
			String user, String distance, String avatarimage, String miles, String commentscount, String likes,
			String likecount, String swirlattachment, String isuserblocked, String reswirl_postedby,
			String swirlownername, String swirlownerid, String reswirled, String posttype) {
		super();
		this.username = username;
		this.loggeduser = loggeduser;
		this.lastactivity = lastactivity;
		this.messagecontent = messagecontent;
		this.swirlid = swirlid;
		this.user = user;
		this.distance = distance;
		this.avatarimage = avatarimage;
		this.miles = miles;
		this.commentscount = commentscount;
		this.likes = likes;
		this.likecount = likecount;
		this.swirlattachment = swirlattachment;
		this.isuserblocked = isuserblocked;
		this.reswirl_postedby = reswirl_postedby;
		this.swirlownername = swirlownername;
		this.swirlownerid = swirlownerid;
		this.reswirled = reswirled;
		this.posttype = posttype;
	}

	/**
	 * Reads must follow the exact order of writeToParcel. A field added, removed or moved on one
	 * side only shifts every later value. A null written by writeString comes back as null here
	 * and replaces the empty-string default.
	 */
	protected FollowersBean(Parcel in) {
		username = in.readString();
		loggeduser = in.readString();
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
		reswirl_postedby = in.readString();
		swirlownername = in.readString();
		swirlownerid = in.readString();
		reswirled = in.readString();
		posttype = in.readString();
	}

	/**
	 * Android finds this static field by name when unparcelling, so it must stay public, static
	 * and named CREATOR.
	 */
	public static final Creator<FollowersBean> CREATOR = new Creator<FollowersBean>() {
		@Override
		public FollowersBean createFromParcel(Parcel in) {
			return new FollowersBean(in);
		}

		@Override
		public FollowersBean[] newArray(int size) {
			// The array comes back full of nulls, sized for the framework to fill.
			return new FollowersBean[size];
		}
	};

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getLoggeduser() {
		return loggeduser;
	}

	public void setLoggeduser(String loggeduser) {
		this.loggeduser = loggeduser;
	}

	public String getLastactivity() {
		return lastactivity;
	}

	public void setLastactivity(String lastactivity) {
		this.lastactivity = lastactivity;
	}

	public String getMessagecontent() {
		return messagecontent;
	}

	public void setMessagecontent(String messagecontent) {
		this.messagecontent = messagecontent;
	}

	public String getSwirlid() {
		return swirlid;
	}

	public void setSwirlid(String swirlid) {
		this.swirlid = swirlid;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getAvatarimage() {
		return avatarimage;
	}

	public void setAvatarimage(String avatarimage) {
		this.avatarimage = avatarimage;
	}

	public String getMiles() {
		return miles;
	}

	public void setMiles(String miles) {
		this.miles = miles;
	}

	public String getCommentscount() {
		return commentscount;
	}

	public void setCommentscount(String commentscount) {
		this.commentscount = commentscount;
	}

	public String getLikes() {
		return likes;
	}

	public void setLikes(String likes) {
		this.likes = likes;
	}

	public String getLikecount() {
		return likecount;
	}

	public void setLikecount(String likecount) {
		this.likecount = likecount;
	}

	public String getSwirlattachment() {
		return swirlattachment;
	}

	public void setSwirlattachment(String swirlattachment) {
		this.swirlattachment = swirlattachment;
	}

	public String getIsuserblocked() {
		return isuserblocked;
	}

	public void setIsuserblocked(String isuserblocked) {
		this.isuserblocked = isuserblocked;
	}

	public String getReswirl_postedby() {
		return reswirl_postedby;
	}

	public void setReswirl_postedby(String reswirl_postedby) {
		this.reswirl_postedby = reswirl_postedby;
	}

	public String getSwirlownername() {
		return swirlownername;
	}

	public void setSwirlownername(String swirlownername) {
		this.swirlownername = swirlownername;
	}

	public String getSwirlownerid() {
		return swirlownerid;
	}

	public void setSwirlownerid(String swirlownerid) {
		this.swirlownerid = swirlownerid;
	}

	public String getReswirled() {
		return reswirled;
	}

	public void setReswirled(String reswirled) {
		this.reswirled = reswirled;
	}

	public String getPosttype() {
		return posttype;
	}

	public void setPosttype(String posttype) {
		this.posttype = posttype;
	}

	@Override
	public int describeContents() {
		// Zero declares that the parcelled data holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the layout that the Parcel constructor reads back. flags is ignored
		// because every value is a plain string.
		dest.writeString(username);
		dest.writeString(loggeduser);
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
		dest.writeString(reswirl_postedby);
		dest.writeString(swirlownername);
		dest.writeString(swirlownerid);
		dest.writeString(reswirled);
		dest.writeString(posttype);
	}
}
