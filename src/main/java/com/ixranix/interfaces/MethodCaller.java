/*
 * A single callback that passes an untyped ArrayList of selected strings to an implementer.
 */
package com.ixranix.interfaces;

import java.util.ArrayList;

public interface MethodCaller {
    public void getSelectedStrings(ArrayList stringArrayList);
}
