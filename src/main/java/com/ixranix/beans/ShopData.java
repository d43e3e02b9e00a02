/*
 * Serializable shop record combining store status, a message, store and shop URLs, one listing's
 * title, gallery, URL and price, and the category path.
 */
package com.ixranix.beans;

import java.io.Serializable;

/**
 * 
 * Declare  ShopData Beans
 *
 */
public class ShopData implements Serializable {
		
		public String status = "";
		public String message = "";
		public String storeName = ""; 
		public String storeavailable = "";
		public String storemanageurl = "";
		public String shopowner= "";
		public String shopurl= "";
		public String listingId= "";
		public String title = "";
		public String listingGallery= "";
		public String listingUrl= "";
		public String listingPrice = "";
		
		/**
		 * Category placement of the listing: the category, its parent, its path and the store URL.
		 */
		public String categoryId = "";
		public String parentId = "";
		public String catpath = "";
		public String storeurl = "";
		
	
		public String storecategoryId = "";
		

}
