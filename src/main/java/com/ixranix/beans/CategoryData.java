/*
 * Serializable category entry with an id and a display name, both starting empty.
 */
package com.ixranix.beans;

import java.io.Serializable;

/**
 * 
 * Declare  CategoryData Beans
 *
 */
public class CategoryData implements Serializable{
	
	
	public String category = "";
	public String categoryName = "";
	/**
	 * Starts as the string "no", not empty.
	 */
	public String color = "no";
	
	
}
