/*
 * Base fragment with shared helpers: back-press handling handed to BackPressImpl, logging wrappers
 * switched by one static flag, and two touch listeners that swap an image or a background while a
 * view is pressed. onActivityResult logs the request and result codes before passing them to the
 * superclass.
 */
package com.ixranix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.ixranix.interfaces.BackPressImpl;
import com.ixranix.interfaces.OnBackPressListener;

public class RootFragment extends Fragment implements OnBackPressListener {


    /**
     * Shared by every instance and subclass; when false, all four log helpers write nothing.
     */
    static boolean print = true;


    @Override
    public boolean onBackPressed() {
        // The answer comes from a BackPressImpl built around this fragment; subclasses that call
        // super get the same behaviour.
        return new BackPressImpl(this).onBackPressed();
    }

    /**
     * Null text is logged as an empty string; every helper logs under the tag IXRANIX.
     */
    public static void logI(String txt) {
        if (txt == null)
            txt = "";
        if (print)
            Log.i("IXRANIX", "" + txt);
    }

    /**
     * Shows the select image on ACTION_DOWN and the normal image on ACTION_UP or ACTION_CANCEL;
     * the view it is set on must be an ImageView, or the cast throws.
     */
    public class OnImageTouchEvent implements View.OnTouchListener {

        int normal, select;

        public OnImageTouchEvent(int normal, int select) {
            this.normal = normal;
            this.select = select;
        }

        public boolean onTouch(View v, MotionEvent event) {
            ImageView view = (ImageView) v;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // An OutOfMemoryError while loading the resource is caught and printed, so a
                    // touch cannot crash the app and the old image stays.
                    try {
                        view.setImageResource(select);
                    } catch (OutOfMemoryError ex) {
                        ex.printStackTrace();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    try {
                        view.setImageResource(normal);
                    } catch (OutOfMemoryError ex) {
                        ex.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so click listeners on the view still
            // fire.
            return false;
        }

    }

    /**
     * Same press feedback as OnImageTouchEvent, but it swaps the background resource, so it works
     * on any View.
     */
    public class OnTouchEvent implements View.OnTouchListener {

        int normal, select;

        public OnTouchEvent(int normal, int select) {
            this.normal = normal;
            this.select = select;
        }

        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    v.setBackgroundResource(select);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setBackgroundResource(normal);
                    break;
                default:
                    break;
            }

            return false;
        }

    }


    public static void logV(String txt) {
        if (txt == null)
            txt = "";
        if (print)
            Log.v("IXRANIX", "" + txt);
    }

    public static void logD(Activity a, String txt) {
        if (txt == null)
            txt = "";
        if (print)
            Log.d("IXRANIX", "" + txt);
    }

    public static void logE(String txt) {
        if (txt == null)
            txt = "";
        if (print)
            Log.e("IXRANIX", "" + txt);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        RootFragment.logE("onActivityResult RootFragment requestCode==>" + requestCode);
        RootFragment.logE("onActivityResult RootFragment resultCode==>" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

}
