/*
 * Carries a beacon's identifiers and distance as serializable strings that start empty.
 */
package com.ixranix.beans;

import java.io.Serializable;

public class BeaconData implements Serializable {
	public String strUuid = "";
	public String strIdOne = "";
	public String strIdTwo = "";
	public String strDistance = "";
}
