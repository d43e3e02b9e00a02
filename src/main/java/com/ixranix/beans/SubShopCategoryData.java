/*
 * Serializable subcategory: its id, its name and the categoryId of its parent category.
 */
package com.ixranix.beans;

import java.io.Serializable;

/**
 * 
 * Declare  SubShopCategoryData Beans
 *
 */
public class SubShopCategoryData implements Serializable {
	
	
		public String subcategoryId = "";
		public String subcategoryname = "";
		public String categoryId = "";
	

	
	
}
