/*
 * Serializable flat record of public strings for one swirl item, grouped into the swirl itself,
 * its page, an offer or event, and a hub_ block. The fields carry no behavior, so readers and
 * writers agree only by field name. Most fields default to empty, while comments, likecount and
 * hub_offerlongitude start as "0".
 */
package com.ixranix.hubswirldata;

import java.io.Serializable;

/**
 * Serializable holder combining swirl, page, offer and hub fields. The hub_ block repeats the
 * field names of MyIxraNixData, but the two classes share no type, so values must be copied field
 * by field.
 */
public class NewSwirlData implements Serializable
{
	/**
	 * Pinned at 1L so that a stream written before a field was added still loads. The new field
	 * then comes back null, not with its declared default, because field initializers do not run
	 * during deserialization.
	 */
	private static final long serialVersionUID = 1L;
	public String eventid = "";
	public String attachurl = "";
	public String attachmenttype = "";
	public String avathar_image = "";
	public String postedby = "";
	public String lastactivity = "";
	public String messagecontent = "";
	public String distance = "";
	public String miles = "";
	public String swirlid = "";
	public String user = "";
	
	/**
	 * comments and likecount start as "0" so they parse as integers before being set, while like,
	 * further down, starts empty and would make Integer.parseInt throw.
	 */
	public String comments = "0";
	public String followername = "";
	public String swirlimage = "";
	public String longitude = "";
	public String latitude = "";
	public String category = "";
	public String userfollow = "";
	public String follower = "";
	public String swirlowner = "";
	public String likecount = "0";
	public String isuserblocked = "";
	public String reswirl_postedby = "";
	public String swirlownername = "";
	public String swirlownerid = "";
	public String reswirled = "";	
	public String videothumbnail = "";
	public String type_follow = "";
	public String type_pagetype = "";
	
	/**
	 * pageid and imageurl here are independent of hub_pageid and hub_imageurl below, so filling
	 * one copy leaves the other at its default.
	 */
	public String pagename = "";
	public String pageid = "";
	public String coverurl = "";
	public String pagefollow = "";
	public String pageowner = "";
	public String imageurl = "";
	
	public String like = "";
	public String type = "";

	/**
	 * paidstatus and purchaseurl have no hub_ counterpart, so a value copied across from a hub_
	 * source never reaches them.
	 */
	public String paidstatus = "";
	public String bannerimgurl = "";
	
	/**
	 * The unprefixed offer fields mirror the hub_ offer fields name for name, such as offerid and
	 * hub_offerid, or start_date and hub_start_date.
	 */
	public String title = "";
	public String recurring = "";
	public String offerid = "";
	public String description = "";
	public String offerimage = "";
	public String offerthumbimage = "";
	public String start_date = "";
	
	public String qrcodeimg = "";
	public String offerlatitude = "";
	/**
	 * This longitude defaults to empty, whereas hub_offerlongitude defaults to "0", so the two
	 * copies differ even on an untouched object.
	 */
	public String offerlongitude = "";
	public String user_id = "";
	public String hubsite_logo_thumb = "";
	public String end_date = "";
	public String start_time = "";
	public String end_time = "";
	public String redeemoffer = "";
	public String redeemurl = "";
	public String redeemprice = "";
	
	public String purchaseurl = "";
	public String alreadylike = "";
	public String commentscount = "";
	public String attach_type = "";
	public String startdateformat = "";
	public String enddateformat = "";
	public String location = "";
	public String hubpage_id = "";
	public String hubsitetitle = "";
	public String follow = "";
	public String partner = "";
	
	
	public String hub_offerid = "";
	public String hub_pageid = "";
	public String hub_description = "";
	public String hub_offerimage = "";
	public String hub_offerthumbimage = "";
	public String hub_start_date = "";
	public String hub_qrcodeimg = "";
	public String hub_lastactivity = "";
	public String hub_miles = "";
	public String hub_offerlatitude = "";
	/**
	 * "0" here differs from the empty default of hub_offerlatitude, so an untouched object yields
	 * a mismatched coordinate pair.
	 */
	public String hub_offerlongitude = "0";
	public String hub_distance = "";
	public String hub_likecount = "";
	public String hub_alreadylike = "";
	public String hub_commentscount = "";
	public String hub_user_id = "";
	public String hub_hubsite_logo_thumb = "";
	
	public String hub_imageurl = "";
	public String hub_bannerimgurl = "";
	public String hub_swirlowner = "";
	public String hub_type = "";
	
	public String hub_title = "";
	public String hub_hubsitetitle = "";
	public String hub_end_date = "";
	public String hub_start_time = "";
	public String hub_end_time = "";
	public String hub_redeemoffer = "";
	public String hub_redeemprice = "";
	public String hub_redeemurl = "";
	public String hub_attach_type = "";
	public String hub_videothumbnail = "";
	public String hub_location = "";
	public String hub_startdateformat = "";
	public String hub_enddateformat = "";
	public String hub_recurring = "";
	public String hub_follow = "";
	public String hub_store = "";
	public String hub_partner = "";
	
}
