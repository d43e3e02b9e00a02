/*
 * String holder whose six fields start empty rather than null.
 */
package com.ixranix.hubswirldata;

public class HubSitesData {
	public String imageurl = "";
	public String imgurl = "";
	public String pagename = "";
	public String title = "";
	public String pageid = "";
	public String qrcodeimg = "";
}
