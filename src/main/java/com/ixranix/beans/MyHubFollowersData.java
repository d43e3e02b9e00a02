/*
 * One follower activity on a hub: who posted, when, what, distance and attachment, as
 * empty-default strings.
 */
package com.ixranix.beans;

/**
 * 
 * Declare  MyHubFollowersData Beans
 *
 */
public class MyHubFollowersData {

		
		public String type = "";
		public String postedby = "";
		public String lastactivity = "";
		public String messagecontent = "";
		public String swirlid = "";
		public String user = "";
		public String distance = "";
		public String avatarimage = "";
		public String followername = "";
		public String follower = "";
		public String swirlattachment = "";
		
	

}
