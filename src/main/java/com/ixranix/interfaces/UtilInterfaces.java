/*
 * Declares one no-argument callback, refershPage, for implementers to supply.
 */
package com.ixranix.interfaces;

public interface UtilInterfaces {
    public void refershPage();
}
