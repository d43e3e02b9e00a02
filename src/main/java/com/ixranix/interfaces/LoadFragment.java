/*
 * A single callback that asks an implementer to load whatever a string id names.
 */
package com.ixranix.interfaces;

public interface LoadFragment {

    public void loadFragment(String id);
}
