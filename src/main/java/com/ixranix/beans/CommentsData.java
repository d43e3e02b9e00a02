/*
 * Holds one comment with its author, date and distance as public strings that start empty; unlike
 * most of its neighbours, it is not Serializable.
 */
package com.ixranix.beans;

/**
 * 
 * Declare  CommentsData Beans
 *
 */
public class CommentsData {
		
		public String commentid = "";
		public String name = "";
		public String comment = "";
		public String userid = "";
		public String creationdate = "";
		public String LastActivity = "";
		public String useravatar = "";
		public String miles = "";
		public String distance = "";

}
