/*
 * Serializable record for one event, with its schedule, coordinates, counts and hub page details.
 * All fields are strings that start empty.
 */
package com.ixranix.beans;

import java.io.Serializable;

/**
 * 
 * Declare  EventsData Beans
 *
 */
public class EventsData implements Serializable  {
		
		/**
		 * Numbers such as distance_km, miles and likecount are stored as text, so callers must
		 * parse them.
		 */
		public String eventid = "";
		public String title = "";
		public String location = "";
		public String eventdescription = "";
		public String eventfrom = "";
		public String eventto = "";
		public String latitude = "";
		public String longitude = "";
		public String eventimg = "";
		public String distance_km = "";
		public String miles = "";
		public String lastActivity = "";
		public String pageid = "";
		public String pagename = "";
		public String likecount = "";
		public String alreadylike = "";
		public String commentscount = "";
		public String hubAvatar = "";
		public String thumbnail = "";
		public String attachtype = "";
		public String hubsitetitle = "";
		public String imageurl = "";
		public String bannerimgurl = "";
		public String hubsite_logo_thumb = "";
		public String swirlowner = "";
		public String recurring = "";
		

}
