/*
 * Serializable record of one user who redeemed something: id, name, email, profile image and date.
 */
package com.ixranix.beans;

import java.io.Serializable;

/**
 * 
 * Declare  RedeemUserData Beans
 *
 */
public class RedeemUserData implements Serializable {
	
	public String userid = "";
	public String username = "";
	public String email = "";
	public String profileimage= "";
	public String redeemeddate = "";

}
