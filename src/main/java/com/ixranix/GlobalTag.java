/*
 * Holds a single package-wide static flag, false until set.
 */
package com.ixranix;

public class GlobalTag {
	static boolean global_tag;
}
