/*
 * Holds one hub page entry as Gson parses it from JSON, with every field kept as a String whatever
 * it holds. Each @SerializedName gives the exact JSON key, so the Java field name can be changed
 * without affecting parsing, but changing the annotation text breaks the mapping. Most fields
 * start as null and stay null when their key is missing. pageUrl and category_id instead start as
 * an empty string, so an absent key leaves "" rather than null.
 */
package com.ixranix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Hubpage {
    /**
     * title1 and title come from two separate JSON keys and are never linked, so setting one does
     * not change the other.
     */
    @SerializedName("title1")
    @Expose
    private String title1;
    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("aboutpage")
    @Expose
    private String aboutpage;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("creationdate")
    @Expose
    private String creationdate;
    /**
     * The JSON key uses an underscore while the field does not, so the annotation alone links
     * "swirl_name" to this field.
     */
    @SerializedName("swirl_name")
    @Expose
    private String swirlName;
    @SerializedName("swirlcontent")
    @Expose
    private String swirlcontent;
    @SerializedName("imageurl")
    @Expose
    private String imageurl;
    /**
     * Coordinates are strings; callers parse them into numbers, and an empty or malformed value
     * fails at that step, not during Gson parsing. The key spelling here must match the server key
     * exactly.
     */
    @SerializedName("lattitude")
    @Expose
    private String lattitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("lastActivity")
    @Expose
    private String lastActivity;
    /**
     * Distance comes in two separate string fields, "distance_km" and "miles"; nothing here
     * converts between them, so each holds only what the server sent.
     */
    @SerializedName("distance_km")
    @Expose
    private String distanceKm;
    @SerializedName("miles")
    @Expose
    private String miles;
    @SerializedName("swirlid")
    @Expose
    private String swirlid;
    /**
     * Holds the server's raw follow value as a string; any boolean meaning is decided by the code
     * that reads it.
     */
    @SerializedName("follow")
    @Expose
    private String follow;
    /**
     * Carries the page and user identifiers as strings, so comparing them needs equals rather than
     * ==.
     */
    @SerializedName("pageid")
    @Expose
    private String pageid;
    @SerializedName("userid")
    @Expose
    private String userid;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("swirlowner")
    @Expose
    private String swirlowner;
    @SerializedName("page_name")
    @Expose
    private String pageName;
    @SerializedName("qrcodeimg")
    @Expose
    private String qrcodeimg;
    /**
     * Holds the like count as a string, so incrementing it locally means parsing, adding and
     * writing back through setLikecount.
     */
    @SerializedName("likecount")
    @Expose
    private String likecount;
    @SerializedName("like")
    @Expose
    private String like;
    @SerializedName("comment")
    @Expose
    private String comment;
    @SerializedName("bannerimgurl")
    @Expose
    private String bannerimgurl;

    @SerializedName("pagetype")
    @Expose
    private String pagetype;
    @SerializedName("store")
    @Expose
    private String store;

    /**
     * Starts as an empty string, unlike the fields above, so getPageUrl returns "" when the key is
     * absent. An explicit JSON null still sets it to null.
     */
    @SerializedName("page_url")
    @Expose
    private String pageUrl="";

    /**
     * Has the same empty-string default as pageUrl; the field name keeps the underscore of its
     * JSON key.
     */
    @SerializedName("category_id")
    @Expose
    private String category_id = "";

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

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

    public String getSwirlName() {
        return swirlName;
    }

    public void setSwirlName(String swirlName) {
        this.swirlName = swirlName;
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

    public String getDistanceKm() {
        return distanceKm;
    }

    public void setDistanceKm(String distanceKm) {
        this.distanceKm = distanceKm;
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

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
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

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }


}
