/*
 * A serializable flat record for one hub feed item that can carry an offer, beacon data and an
 * event in the same object. Unprefixed fields describe the offer and its hub site, and event_
 * fields describe an event. Every field starts empty, except beacon_distance, which starts at 0.0,
 * so an unused group reads as empty strings instead of null. Nothing here marks which group is
 * filled; callers must check fields such as event_type or event_eventid.
 */
package com.ixranix.beans;

import java.io.Serializable;

/**
 * 
 * Declare  HubFeed Beans
 *
 */
public class HubFeed implements Serializable {
		
		
		/**
		 * Offer core: ids, text, images, dates, times and redemption data, all kept as text.
		 */
		public String offerid = "";
		public String hubpage_id = "";
		public String description = "";
		public String title = "";
		public String location = "";
		public String offerimage = "";
		public String offerthumbimage = "";
		public String start_date= "";
		public String end_date= "";
		public String start_time= "";
		public String end_time= "";
		public String redeemoffer = "";
		public String redeemurl = "";
		public String qrcodeimg = "";
		public String lastactivity = "";
		public String miles = "";
		public String offerlatitude = "";
		public String offerlongitude= "";
		public String distance = "";
		public String likecount = "";
		public String alreadylike = "";
		public String redeemprice = "";
		public String purchaseurl = "";
		public String paidstatus = "";
		public String commentscount = "";
		public String user_id = "";
		
		/**
		 * Attachment type and video thumbnail, then the start and end dates in display form.
		 */
		public String attach_type = "";
		public String videothumbnail = "";
		public String startdateformat = ""; 
		public String enddateformat = "";
		
		/**
		 * The owning hub site's title, logo, image, cover, owner, follow state and partner flag.
		 */
		public String hubsitetitle= "";
		public String hubsite_logo_thumb= "";
		public String imageurl= "";
		public String coverurl= "";
		public String swirlowner= "";
		public String follow= "";
		public String partner = "";
		//beacon
		public String uuid = "";
		/**
		 * The beacon identifiers and status are text, but the distance below is a number.
		 */
		public String major = "";
		public String minor = "";
		public String beacon_status = "";
		/**
		 * The only numeric field; it starts at 0.0f, so an item with no beacon reading has a
		 * distance of zero.
		 */
		public float beacon_distance = 0.0f;
		//event
		public String event_eventid = "";
		/**
		 * Event fields follow the same event_ naming as the event group in EventOfferData.
		 */
		public String event_title = "";
		public String event_location = "";
		public String event_eventdescription = "";
		public String event_eventfrom = "";
		public String event_eventto = "";
		public String event_latitude = "";
		public String event_longitude = "";
		public String event_eventimg = "";
		public String event_distance_km = "";
		public String event_miles = "";
		public String event_lastActivity = "";
		public String event_pageid = "";
		public String event_pagename = "";
		
		/**
		 * Event type, kept separate from the unprefixed offer fields.
		 */
		public String event_type = "";
		
		public String event_hubAvatar = "";
		public String event_likecount = "";
		public String event_alreadylike = "";
		public String event_commentscount = "";
		public String event_attach_type = "";
		public String event_videothumbnail = "";
		
		
		
		/**
		 * The event's hub site branding, owner, recurring flag and redeem price.
		 */
		public String event_hubsitetitle = "";
		public String event_imageurl= "";
		public String event_bannerimgurl = "";
		public String event_hubsite_logo_thumb = "";
		public String event_swirlowner = "";
		public String event_recurring = "";
		public String event_redeemprice = "";
		
        
}
