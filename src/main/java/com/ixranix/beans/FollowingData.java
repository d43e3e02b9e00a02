/*
 * Holds one followed page or user, with its location names and codes and its images, as public
 * strings that start empty. It is not Serializable.
 */
package com.ixranix.beans;

/**
 * 
 * Declare  FollowingData Beans
 *
 */
public class FollowingData {
		
		
		public String pageid = "";
		public String userid = "";
		public String title = "";
		public String imageurl = "";
		public String type = "";
		public String pagename = "";
		public String pageadmin = "";
		public String name = "";
		public String country = "";
		public String state = "";
		public String city = "";
		public String countrycode = "";
		public String statecode = "";
		public String citycode = "";
		public String avater_image = "";
		public String add_image = "";
		
		
		

}
