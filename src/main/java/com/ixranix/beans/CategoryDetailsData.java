/*
 * Serializable holder for category and subcategory names and lists, all kept as plain strings that
 * start empty.
 */
package com.ixranix.beans;

import java.io.Serializable;

/**
 * 
 * Declare  CategoryDetailsData Beans
 *
 */
public class CategoryDetailsData implements Serializable{
	
	public String hubpagecategoryname = "";
	public String hubpagecategorylist = "";
	public String subcategorylist = "";
	public String subhubpagecategoryname = "";

}
