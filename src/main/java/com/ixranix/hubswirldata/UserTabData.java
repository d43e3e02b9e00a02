/*
 * Plain holder of six tab setting strings, each starting empty rather than null.
 */
package com.ixranix.hubswirldata;

public class UserTabData
{
	

	public String strtabid = "";
	public String strtabname = "";
	public String strtabdisabled = "";
	public String strfetchusertabs = "";
	public String strextenal = "";
	public String strexternalurl = "";
	
}
