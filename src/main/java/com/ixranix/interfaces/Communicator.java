/*
 * Callbacks through which an implementer receives a Fragment for three different UI actions.
 */
package com.ixranix.interfaces;

import androidx.fragment.app.Fragment;

public interface Communicator {

    public void  HubsiteDetailview(Fragment fragment);

    public void  ButtonPressed(Fragment fragment);

    public void  HomeSwipePressed(Fragment fragment);
}
