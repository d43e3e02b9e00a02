/*
 * Fragment that caches its host activity and resources when created. It offers log helpers under
 * the IXRANIX tag, gated by an instance flag. Two touch listeners swap a view's background, or an
 * ImageView's image, while the view is pressed. Both listeners return false, so the touch still
 * reaches the view's own click handling.
 */
package com.ixranix;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

public class HubSwrilFragment extends Fragment {
	Activity superActivity;
	Resources res;
	boolean print=true;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("DEBUG", "callinggggg HubSwrilFragment==>>");
		// getActivity() returns the host here because onCreate runs after the fragment is
		// attached. The reference stays in the field for the fragment's lifetime.
		superActivity=getActivity();
		res=getResources();
	}
	
	/**
	 * Here print is an instance field, unlike the static flag in IxraNix.
	 */
	public void logI(String message) {
		// Log methods throw on a null message, so null is turned into an empty string first.
		if (message == null) {
			message = "";
		}
		if (print) {
			Log.i("IXRANIX", message);
		}
	}

	public void logV(String message) {
		if (message == null) {
			message = "";
		}
		if (print) {
			Log.v("IXRANIX", message);
		}
	}

	public void logD(String message) {
		if (message == null) {
			message = "";
		}
		if (print) {

			Log.d("IXRANIX", message);
		}
	}

	public void logE(String message) {
		if (message == null) {
			message = "";
		}
		if (print) {

			Log.e("IXRANIX", message);
		}
	}

	public class OnTouchEvent implements View.OnTouchListener {

		int normal;
		int select;

		public OnTouchEvent(int normalId, int selectId) {
			normal = normalId;
			select = selectId;
		}

		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			// ACTION_DOWN shows the selected resource, and UP or CANCEL restores the normal one. A
			// gesture that ends in CANCEL therefore still resets the view, while MOVE changes
			// nothing.
			if (action == MotionEvent.ACTION_DOWN) {
				v.setBackgroundResource(select);
			} else if (action == MotionEvent.ACTION_UP
					|| action == MotionEvent.ACTION_CANCEL) {
				v.setBackgroundResource(normal);
			}
			return false;
		}
	}

	public class OnImageTouchEvent implements View.OnTouchListener {

		int normal;
		int select;

		public OnImageTouchEvent(int normalId, int selectId) {
			normal = normalId;
			select = selectId;
		}

		public boolean onTouch(View v, MotionEvent event) {

			// The cast requires this listener to be set on an ImageView. Any other view throws
			// ClassCastException on its first touch.
			ImageView imgView = (ImageView) v;
			int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				// Decoding a large drawable can throw OutOfMemoryError. Catching it leaves the
				// previous image shown and lets the touch finish.
				try {
					imgView.setImageResource(select);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}

			} else if (action == MotionEvent.ACTION_UP
					|| action == MotionEvent.ACTION_CANCEL) {
				try {
					imgView.setImageResource(normal);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}

			}
			return false;
		}
	}
	
	
}
