/*
 * Plain holder of eight public strings; with no initializers, every field starts as null.
 */
package com.ixranix.hubswirldata;

public class FollowersSwirlData {
	
	public String messagecontent;
	public String followers_name;
	public String avathar_image;
	public String miles;
	public String lastactivity;
	public String distance;
	public String postedby;
	public String swirlid;
}
