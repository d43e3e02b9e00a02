/*
 * Serializable phone, name and email of one local contact; each starts empty.
 */
package com.ixranix.beans;

import java.io.Serializable;

public class LocalContactsBean implements Serializable {

    public String strPhoneNumber = "";
    public String strName = "";
    public String strEmail = "";
    
}
