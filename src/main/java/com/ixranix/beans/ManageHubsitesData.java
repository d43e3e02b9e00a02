/*
 * Holds one managed hub site, with its profile and location, plus data about a follower activity,
 * all as strings that start empty. It is not Serializable.
 */
package com.ixranix.beans;

/**
 * 
 * Declare  ManageHubsitesData Beans
 *
 */
public class ManageHubsitesData {
	public String pageid = "";
	public String pagename = "";
	public String title = "";
	public String imgurl = "";
	public String coverurl = "";
	public String swirlowner = "";
	public String about_page = "";

	public String description = "";
	public String creationdate = "";
	
	/**
	 * Website, category, location and store details, as entered for the hub site.
	 */
	public String website = "";
	public String category = "";
	public String city = "";
	public String state = "";
	public String country = "";
	public String subcategory = "";
	public String pagetype = "";
	public String store = "";
	
	/**
	 * Fields from here on describe a follower activity on the hub site, not the site itself.
	 */
	public String hubfollow_type = "";

	public String hubfollow_postedby = "";
	public String hubfollow_lastactivity = "";
	public String hubfollow_messagecontent = "";
	public String hubfollow_swirlid = "";
	public String hubfollow_user = "";
	public String hubfollow_distance = "";
	public String hubfollow_avatarimage =  "";
	public String hubfollow_followername = "";
	public String hubfollow_follower = "";
	public String hubfollow_swirlattachment = "";

	
}
