/*
 * Serializable shop category with its id, name and subcategory markers, plus a list of its
 * subcategories.
 */
package com.ixranix.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * Declare  ShopCategoryData Beans
 *
 */
public class ShopCategoryData implements Serializable {
	
	
	public String categoryId = "";
	public String categoryname = "";
	public String checksubcategory = "";
	public String subcategory = "";
	/**
	 * Starts as an empty list, never null, so callers can add subcategories without creating it
	 * first.
	 */
	public ArrayList<SubShopCategoryData>  lstSubShopCategory = new ArrayList<SubShopCategoryData>();
	
	
}
