/*
 * Same field set as FollowersSwirlData but a separate type, and its fields also start null.
 */
package com.ixranix.hubswirldata;

public class FollowingSwirlData {
	
	public String messagecontent;
	public String followers_name;
	public String avathar_image;
	public String miles;
	public String lastactivity;
	public String distance;
	public String postedby;
	public String swirlid;
}
