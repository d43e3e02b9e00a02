/*
 * Serializable id, name and url of one list entry; each starts empty.
 */
package com.ixranix.beans;

import java.io.Serializable;

/**
 * 
 * Declare  MoreData Beans
 *
 */
public class MoreData  implements Serializable{
		
		
		public String id = "";
		public String name = "";
		public String url = "";
		

}
