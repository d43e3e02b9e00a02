/*
 * Passes a back press to the child fragment a parent fragment holds under the tag "0", and pops
 * that child when it does not handle the press itself. It also keeps HomeActivity's static label
 * lblHubsiteName1 and static list resumesNames in step. Each child can itself be an
 * OnBackPressListener, so a press can move down nested fragments one level at a time.
 */
package com.ixranix.interfaces;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixranix.HomeActivity;

public class BackPressImpl implements OnBackPressListener {

    private Fragment parentFragment;

    public BackPressImpl(Fragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public boolean onBackPressed() {

        // False tells the caller nothing was handled here, so it can apply its own back action; an
        // empty child back stack also returns false.
        if (parentFragment == null) return false;
        if (parentFragment.getChildFragmentManager().getBackStackEntryCount() == 0)
            return false;

        //get the child Fragment
        FragmentManager childFragmentManager = parentFragment.getChildFragmentManager();
        Fragment fragment = childFragmentManager.findFragmentByTag("0");
        fragment.onResume();
        try{
            OnBackPressListener childFragment = (OnBackPressListener) childFragmentManager.findFragmentByTag("0");
            Log.e("onBackPressed: ", "onBackPressed " + childFragment.toString());

            // When the child declines, a HubSitesDetailView or Profile child drops the last
            // resumesNames entry before the pop: two entries leave one and the label shows, while
            // one entry leaves none and the label hides.
            if (!childFragment.onBackPressed()) { //essentially a recursive call
                // child fragment handling method return false, so we remove the fragment from the stack
                if( childFragment.toString().contains("HubSitesDetailView") || childFragment.toString().contains("Profile"))
                {
                    if( HomeActivity.resumesNames.size() > 0) {
                        HomeActivity.resumesNames.remove(HomeActivity.resumesNames.size() - 1);
                    }
                    if( HomeActivity.resumesNames.size() > 0)
                    {
                        HomeActivity.lblHubsiteName1.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        HomeActivity.lblHubsiteName1.setVisibility(View.GONE);
                    }
                }
                else
                {
                    HomeActivity.lblHubsiteName1.setVisibility(View.GONE);
                }


                childFragmentManager.popBackStackImmediate();
            }

            // Runs after every handled press, popped or not, so the label's visibility follows the
            // list for the child just processed.
            if( childFragment.toString().contains("HubSitesDetailView") || childFragment.toString().contains("Profile"))
            {
                if( HomeActivity.resumesNames.size() > 0)
                {
                    HomeActivity.lblHubsiteName1.setVisibility(View.VISIBLE);
                }
                else
                {
                    HomeActivity.lblHubsiteName1.setVisibility(View.GONE);
                }
            }
            else
            {
                HomeActivity.lblHubsiteName1.setVisibility(View.GONE);
            }


        }catch (Exception e)
        {
            // child fragments that are not back-press listeners are ignored
        }
        // Also returned when the cast fails, so the press counts as consumed whenever the child
        // back stack is not empty.
        return true;
    }
}
