/*
 * Serializable profile of one hub site: its page, owner, text, images, coordinates, follow state,
 * counts and category. All fields are strings that start empty.
 */
package com.ixranix.beans;

import java.io.Serializable;

/**
 * 
 * Declare  HubsiteData Beans
 *
 */
public class HubsiteData  implements Serializable{


		/**
		 * Fixed at 1, so the stream version stays the same when the field list changes and
		 * compatible changes still deserialize.
		 */
		private static final long serialVersionUID = 1L;
		public String pageid = "";
		public String userid = "";
		public String title = "";
		public String aboutpage = "";
		public String description ="";
		public String creationdate = "";
		public String swirl_name = "";
		public String swirlcontent ="";
		public String showhomepage = "";
		public String imageurl = "";
		public String coverurl = "";
		/**
		 * Spelled lattitude here; any code that reads or writes it by name must use this spelling.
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
		public String like ="";
		public String like_count = "";
		public String comment_count = "";
		public String pagetype = "";
		public String store = "";
		

}
