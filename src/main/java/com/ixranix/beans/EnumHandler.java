/*
 * Shared constants: the string "beacon_selected" as POI_CHANGED and the int 101 as
 * CONTACT_SELECTED.
 */
package com.ixranix.beans;

public class EnumHandler {

    public static final String POI_CHANGED = "beacon_selected";
    public static final int CONTACT_SELECTED=101;

}
