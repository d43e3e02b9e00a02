/*
 * Serializable record of one inbox message, covering sender and receiver, attachments, read and
 * download status, hub site requests and group membership. Strings start empty, state starts at 0
 * and deleteIconShow starts false.
 */
package com.ixranix.beans;

import java.io.Serializable;

/**
 * 
 * Declare  InboxData Beans
 *
 */
public class InboxData  implements Serializable {
		
		
		public String messageid = "";
		public String subject = "";
		public String received = "";
		public String name = "";
		public String posticonID = "";
		public String message = "";
		public String CCstatus = "";
		public String CCreceiver = "";
		public String CCActive = "";
		public String date = "";
		public String attachmenturl = "";
		public String sender = "";
		public String senderavatar = "";
		public String readstatus = "";
		
		public String attach_type = "";
		public String receiveravatar = "";
		public String receiverid = "";
		public String type = "";
		public String downloadstatus = "";
		public String audiopath = "";
		
		/**
		 * Fields for a hub site request message: the page it targets and its status.
		 */
		public String hubsiterequest = "";
		public String pageid = "";
		public String status = "";
		
		public String group_name= "";
		public String group_id= "";
		/**
		 * A plain int with 0 as the default; the shown code gives no other values meaning.
		 */
		public int state=0;
		public String  senderSideName= "";
		/**
		 * Starts false, so no message is marked for the delete icon until a caller sets it.
		 */
		public boolean deleteIconShow = false;
		
		
		

}
