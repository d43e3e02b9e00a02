/*
 * Serializable local hub site entry with page, owner, text, image, coordinates, distance,
 * category, QR code and like and comment counts. All fields are strings that start empty.
 */
package com.ixranix.beans;

import java.io.Serializable;

/**
 * 
 * Declare  LocalHubsitesData Beans
 *
 */
public class LocalHubsiteData  implements Serializable{
		
		public String pageid = "";
		public String userid = "";
		public String title = "";
		public String aboutpage = "";
		public String description ="";
		public String creationdate = "";
		public String swirl_name = "";
		public String swirlcontent ="";
		public String imageurl = "";
		/**
		 * Spelled lattitude, as in HubsiteData; both classes must be read with that spelling.
		 */
		public String lattitude ="";
		public String longitude = "";
		public String lastActivity = "";
		public String swirlid = "";
		public String follow = "";
		public String swirlowner ="";
		public String distance_km ="";
		public String miles = "";
		public String category = "";
		public String page_name = "";
		public String qrcodeimg = "";
		public String like = "";
		public String likecount = "";
		public String comment = "";
		public String coverurl = "";
		

}
