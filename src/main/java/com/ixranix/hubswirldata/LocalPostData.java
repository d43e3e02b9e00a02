/*
 * Carries one post's page, swirl, location and like or comment data as strings, and lets it cross
 * Android component boundaries as a Parcelable. writeToParcel writes the 27 fields in a fixed
 * order, and CREATOR rebuilds an object through the protected Parcel constructor, which reads them
 * back in that same order. Getters and setters wrap the public fields without checks, and callers
 * can also touch the fields directly.
 */
package com.ixranix.hubswirldata;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalPostData  implements Parcelable{
	/**
	 * Every field starts as an empty string, but the Parcel constructor and the full constructor
	 * overwrite it with whatever they receive, null included.
	 */
	public String pageid = "";
	public String userid = "";
	public String title = "";
	public String title1 = "";
	public String aboutpage = "";
	public String description = "";
	public String creationdate = "";
	public String swirl_name = "";
	public String swirlcontent = "";
	public String imageurl = "";
	public String lattitude = "";
	public String longitude = "";
	public String lastActivity = "";
	public String distance_km = "";
	public String miles = "";
	public String swirlid = "";
	public String follow = "";
	public String swirlowner = "";
	public String page_name = "";
	public String qrcodeimg = "";
	public String category = "";
	public String store = "";
	public String likecount = "";
	public   String like = "";
	public  String comment = "";
	public String bannerimgurl = "";
	public String pagetype = "";
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them, because Parcel strings
	 * carry no names and a reordered or missing read would shift every later value into the wrong
	 * field. A null written by the sender comes back as null, replacing the empty default.
	 */
	protected LocalPostData(Parcel in) {
		
		// For example, if writeToParcel wrote title before userid while this constructor still
		// read userid first, the title text would land in userid and the userid text in title.
		pageid = in.readString();
		userid = in.readString();
		title = in.readString();
		title1 = in.readString();
		aboutpage = in.readString();
		description = in.readString();
		creationdate = in.readString();
		swirl_name = in.readString();
		swirlcontent = in.readString();
		imageurl = in.readString();
		lattitude = in.readString();
		longitude = in.readString();
		lastActivity = in.readString();
		distance_km = in.readString();
		miles = in.readString();
		swirlid = in.readString();
		follow = in.readString();
		swirlowner = in.readString();
		page_name = in.readString();
		qrcodeimg = in.readString();
		category = in.readString();
		store = in.readString();
		likecount = in.readString();
		like =in.readString();
		comment = in.readString();
		bannerimgurl = in.readString();
		pagetype = in.readString();
	}

	/**
	 * Keeps every field at its empty-string default, so callers fill it afterwards through the
	 * setters or the public fields.
	 */
	public LocalPostData() {
	}

	/**
	 * Each accessor from here on reads or replaces one public field with no validation, so a
	 * setter accepts null and the field stays null until it is set again.
	 */
	public String getPageid() {
		return pageid;
	}

	public void setPageid(String pageid) {
		this.pageid = pageid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle1() {
		return title1;
	}

	public void setTitle1(String title1) {
		this.title1 = title1;
	}

	public String getAboutpage() {
		return aboutpage;
	}

	public void setAboutpage(String aboutpage) {
		this.aboutpage = aboutpage;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreationdate() {
		return creationdate;
	}
	
	public void setCreationdate(String creationdate) {
		this.creationdate = creationdate;
	}

	public String getSwirl_name() {
		return swirl_name;
	}

	public void setSwirl_name(String swirl_name) {
		this.swirl_name = swirl_name;
	}

	public String getSwirlcontent() {
		return swirlcontent;
	}

	public void setSwirlcontent(String swirlcontent) {
		this.swirlcontent = swirlcontent;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getLattitude() {
		return lattitude;
	}

	public void setLattitude(String lattitude) {
		this.lattitude = lattitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLastActivity() {
		return lastActivity;
	}

	public void setLastActivity(String lastActivity) {
		this.lastActivity = lastActivity;
	}

	public String getDistance_km() {
		return distance_km;
	}

	public void setDistance_km(String distance_km) {
		this.distance_km = distance_km;
	}

	public String getMiles() {
		return miles;
	}

	public void setMiles(String miles) {
		this.miles = miles;
	}

	public String getSwirlid() {
		return swirlid;
	}

	public void setSwirlid(String swirlid) {
		this.swirlid = swirlid;
	}

	public String getFollow() {
		return follow;
	}

	public void setFollow(String follow) {
		this.follow = follow;
	}

	public String getSwirlowner() {
		return swirlowner;
	}

	public void setSwirlowner(String swirlowner) {
		this.swirlowner = swirlowner;
	}

	public String getPage_name() {
		return page_name;
	}

	public void setPage_name(String page_name) {
		this.page_name = page_name;
	}

	public String getQrcodeimg() {
		return qrcodeimg;
	}

	public void setQrcodeimg(String qrcodeimg) {
		this.qrcodeimg = qrcodeimg;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getStore() {
		return store;
	}

	public void setStore(String store) {
		this.store = store;
	}

	public String getLikecount() {
		return likecount;
	}

	public void setLikecount(String likecount) {
		this.likecount = likecount;
	}

	public String getLike() {
		return like;
	}

	public void setLike(String like) {
		this.like = like;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getBannerimgurl() {
		return bannerimgurl;
	}

	public void setBannerimgurl(String bannerimgurl) {
		this.bannerimgurl = bannerimgurl;
	}

	public String getPagetype() {
		return pagetype;
	}

	public void setPagetype(String pagetype) {
		this.pagetype = pagetype;
	}

	/**
	 * Assigns all 27 arguments one to one in field declaration order and stores each as given, so
	 * a null argument replaces that field's empty default. With this many adjacent String
	 * parameters, swapping two arguments still compiles and silently mixes up the fields.
	 */
	public LocalPostData(String pageid, String userid, String title,
			String title1, String aboutpage, String description,
			String creationdate, String swirl_name, String swirlcontent,
			String imageurl, String lattitude, String longitude,
			String lastActivity, String distance_km, String miles,
			String swirlid, String follow, String swirlowner,
			String page_name, String qrcodeimg, String category,
			String store, String likecount, String like, String comment,
			String bannerimgurl, String pagetype) {
		super();
		this.pageid = pageid;
		this.userid = userid;
		this.title = title;
		this.title1 = title1;
		this.aboutpage = aboutpage;
		this.description = description;
		this.creationdate = creationdate;
		this.swirl_name = swirl_name;
		this.swirlcontent = swirlcontent;
		this.imageurl = imageurl;
		this.lattitude = lattitude;
		this.longitude = longitude;
		this.lastActivity = lastActivity;
		this.distance_km = distance_km;
		this.miles = miles;
		this.swirlid = swirlid;
		this.follow = follow;
		this.swirlowner = swirlowner;
		this.page_name = page_name;
		this.qrcodeimg = qrcodeimg;
		this.category = category;
		this.store = store;
		this.likecount = likecount;
		this.like = like;
		this.comment = comment;
		this.bannerimgurl = bannerimgurl;
		this.pagetype = pagetype;
	}

	/**
	 * Returns 0 because the parcel holds only strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Flattens the 27 fields as strings in declaration order and ignores flags, since no field is
	 * itself Parcelable. Any field added to the class must be written here and read at the same
	 * position in the Parcel constructor, or it is lost when the object crosses a Parcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(pageid);
		dest.writeString(userid );
		dest.writeString(title );
		dest.writeString(title1);
		dest.writeString(aboutpage );
		dest.writeString(description );
		dest.writeString(creationdate );
		dest.writeString(swirl_name);
		dest.writeString(swirlcontent );
		dest.writeString(imageurl);
		dest.writeString(lattitude );
		dest.writeString(longitude);
		dest.writeString(lastActivity );
		dest.writeString(distance_km);
		dest.writeString(miles);
		dest.writeString(swirlid );
		dest.writeString(follow );
		dest.writeString(swirlowner );
		dest.writeString(page_name );
		dest.writeString(qrcodeimg);
		dest.writeString(category);
		dest.writeString(store );
		dest.writeString(likecount);
		dest.writeString(like );
		dest.writeString(comment );
		dest.writeString(bannerimgurl );
		dest.writeString(pagetype );
		
	}
	/**
	 * Android finds this through the static field named CREATOR when it unparcels the object, so
	 * the name and the public static final modifiers must stay as they are.
	 */
	public static final Parcelable.Creator<LocalPostData> CREATOR = new Parcelable.Creator<LocalPostData>() {
		
		// Returns an array of the requested size whose slots all start null.
		@Override
		public LocalPostData[] newArray(int size) {
			return new LocalPostData[size];
		}
		
		// Delegates to the Parcel constructor, which consumes 27 strings from the parcel's current
		// read position.
		@Override
		public LocalPostData createFromParcel(Parcel source) {
			return new LocalPostData(source);
		}
	};
	
}
