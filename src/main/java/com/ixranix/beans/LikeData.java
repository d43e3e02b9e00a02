package com.ixranix.beans;

/**
 * 
 * Declare  LikeData Beans for capture like details
 *
 */
public class LikeData{
	
	public String like = "";
	/**
	 * Has no initializer, so position starts at 0, which is a valid index.
	 */
	public int position;
	public String likecount = "";
	public String message = "";
	public String status = "";
	public String from = "";
	
	
}
