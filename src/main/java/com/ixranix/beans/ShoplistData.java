/*
 * Serializable wide record for one shop list row that can describe a hub page, an event or an
 * offer using the same object. Every field starts as an empty string, so unused fields read as
 * empty strings, not null. Several fields differ only in case or suffix, such as lastActivity and
 * lastactivity, and each is a separate field.
 */
package com.ixranix.beans;

import java.io.Serializable;

/**
 * 
 * Declare  ShoplistData Beans
 *
 */
public class ShoplistData implements Serializable {
		
		public String eventid = ""; // Event Id
		public String pageid = ""; // Page Id
		public String userid = ""; // UserId
		public String title = "";
		public String title1 = "";
		public String aboutpage = "";
		public String description = "";
		public String creationdate = "";
		public String swirl_name = "";
		public String swirlcontent = "";
		public String imageurl = "";
		public String lattitude = ""; // Lattitude
		public String longitude = ""; // longitude
		public String lastActivity = "";
		public String distance_km = "";
		public String miles = "";
		public String swirlid = "";
		public String follow = "";
		public String swirlowner = "";
		public String page_name = "";
		public String qrcodeimg = "";
		
		/**
		 * Category, store, like and comment counts, and the banner image of the page.
		 */
		public String category = "";
		public String store = "";
		public String likecount = "";
		public String like = "";
		public String comment =""; 
		public String bannerimgurl = "";

		/**
		 * Page type, then the offer's image and start date fields.
		 */
		public String pagetype = "";
		public String offerid="";
		public String offerimage="";
		public String offerthumbimage="";
		public String start_date="";

		/**
		 * A separate field from lastActivity above; Java names are case-sensitive, so setting one
		 * leaves the other empty.
		 */
		public String lastactivity="";
		public String offerlatitude="";
		public String offerlongitude="";
		public String distance="";
		public String alreadylike = "";
		public String commentscount = "";
		public String user_id = "";
		public String hubsite_logo_thumb = "";

		/**
		 * Type, hub site title, dates, times, redemption data, media and flags for the row.
		 */
		public String type = "";
		public String hubsitetitle = "";
		public String end_date = "";
		public String start_time = "";
		/**
		 * A separate field from start_time; each must be filled on its own.
		 */
		public String s_time = "";
		public String end_time = "";
		public String redeemoffer = "";
		public String redeemprice = "";
		public String redeemurl = "";
		public String attach_type = "";
		public String videothumbnail = "";
		public String location = "";
		public String startdateformat = "";
		public String enddateformat = "";
		public String recurring = "";
		public String partner = "";
		public String paidstatus = "";

}
