/*
 * Base activity holding behaviour shared by the app's screens. In onCreate it caches itself, its
 * resources and a CustomFont. It drives a bottom menu whose tabs are identified by the tags "1" to
 * "5", and it offers static log helpers plus a touch listener for pressed-state styling.
 * appMenuClicked compares the tapped tag with the stored preference value, records the new tag and
 * opens the matching screen, while setMenuBackground highlights one tab. onDestroy dismisses the
 * loading dialog if it is still showing.
 */
package com.ixranix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import bugtracker.DebugIconView;

import com.ixranix.utilities.CustomFont;
import com.ixranix.utilities.IxraNixUserPreferences;
import com.ixranix.utilities.Utilities;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @contains <p>
 *           common methods related to all Activity classes are defined here and
 *           run
 */
public class IxraNix extends FragmentActivity {
	public static String GCMSenderId = "YOUR_GCM_SENDER_ID";
	ProgressDialog loading;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	Resources res;
	Activity superActivity;
	/**
	 * The flag is static, so one switch turns the log helpers on or off for every caller at once.
	 */
	static boolean print = true;
	LinearLayout lnrPrevSelected = null;
	ImageView imgPrevSelected = null;
	int prevImageTag = 0;
	int height = 0, width = 0;
	/**
	 * These public statics each hold one value for the whole process, shared by every instance and
	 * any class that reads them.
	 */
	public static boolean isFirsttime = true;
	public static String currentFragment = "";
	public static boolean swirl_searched = false;
	public static boolean isFirstTimecall = true;

	CustomFont customFont;
	DebugIconView gest;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses rely on superActivity, res and customFont being set here, so they must call
		// super.onCreate before using them.
		superActivity = this;
		res = getResources();
		Log.e("DEBUG", "callinggggg IxraNix==>>");
		customFont = new CustomFont(superActivity);
	}

	public void setMenuBackground(int index) {
		LinearLayout lnrMenu = (LinearLayout) findViewById(R.id.lnrMenu);
		// An index of -1 leaves every tab as it is.
		if (index != -1) {
			// i counts from 1 to match the tab numbering, so child i - 1 is tab i. Each child must
			// be a LinearLayout with a non-null tag, holding an ImageView first and a TextView
			// second.
			for (int i = 1; i <= lnrMenu.getChildCount(); i++) {
				LinearLayout lnrTab = (LinearLayout) lnrMenu.getChildAt(i - 1);
				ImageView imgMenuIcon = (ImageView) lnrTab.getChildAt(0);
				TextView tvMenuName = (TextView) lnrTab.getChildAt(1);
				// Position picks the highlighted tab, but the icon comes from the tab's tag. For
				// example, index 2 highlights the second child and, if its tag is "2", shows
				// map_over.
				if (index == i) {
					lnrTab.setBackgroundResource(R.drawable.menu_bg_over);
					String menuTag = lnrTab.getTag().toString();
					tvMenuName.setTextColor(Color.WHITE);
					if (menuTag.equals("1")) {
						imgMenuIcon.setImageResource(R.drawable.home_normal);
					} else if (menuTag.equals("2")) {
						imgMenuIcon.setImageResource(R.drawable.map_over);
					} else if (menuTag.equals("3")) {
						imgMenuIcon.setImageResource(R.drawable.swirl_normal);
					} else if (menuTag.equals("4")) {
						imgMenuIcon.setImageResource(R.drawable.hubsite_over);
					} else if (menuTag.equals("5")) {
						imgMenuIcon.setImageResource(R.drawable.setting_select);
					}
				} else {

					// Every other tab gets grey text and no background, so one call clears the
					// previous highlight without tracking it.
					tvMenuName.setTextColor(Color.parseColor("#828282"));
					lnrTab.setBackgroundResource(0);
					String menuTag = lnrTab.getTag().toString();
					if (menuTag.equals("1")) {
						imgMenuIcon.setImageResource(R.drawable.home_normal);
					} else if (menuTag.equals("2")) {
						imgMenuIcon.setImageResource(R.drawable.map_normal);
					} else if (menuTag.equals("3")) {
						imgMenuIcon.setImageResource(R.drawable.swirl_normal);
					} else if (menuTag.equals("4")) {
						imgMenuIcon.setImageResource(R.drawable.hubsite_normal);
					} else if (menuTag.equals("5")) {
						imgMenuIcon.setImageResource(R.drawable.setting_normal);
					}
				}
			}
		}
	}

	public void appMenuClicked(View view) {
		// Each branch runs only if the tag differs from the stored preference value, so tapping
		// the current section does nothing. A tag outside "1" to "5" is ignored.
		String tag = view.getTag().toString();
		if (tag.equals("1")
				&& !IxraNixUserPreferences.getPreferenceValue(superActivity)
						.equals("1")) {
			if (Utilities.haveInternet(superActivity)) {
				// The tag is saved before the screen opens, so a later tap on the same tab is
				// skipped. RESULT_OK goes to any caller that started this activity for a result.
				IxraNixUserPreferences.setPreferenceValue(superActivity, "1");
				setResult(RESULT_OK);
				Utilities.showActivity(superActivity, HomeActivity.class);
			} else {
				Utilities.showAlertWithFinish(superActivity,
						res.getString(R.string.internet_problem));
			}

		} else if (tag.equals("2")
				&& !IxraNixUserPreferences.getPreferenceValue(superActivity)
						.equals("2")) {
			if (Utilities.haveInternet(superActivity)) {
				IxraNixUserPreferences.setPreferenceValue(superActivity, "2");
				setResult(RESULT_OK);
				Utilities.showActivity(superActivity, MapActivity.class);
			} else {
				Utilities.showAlertWithFinish(superActivity,
						res.getString(R.string.internet_problem));
			}
		} else if (tag.equals("3")
				&& !IxraNixUserPreferences.getPreferenceValue(superActivity)
						.equals("3")) {
			if (Utilities.haveInternet(superActivity)) {
				IxraNixUserPreferences.setPreferenceValue(superActivity, "3");
				setResult(RESULT_OK);
				startActivity(new Intent(superActivity, HomeActivity.class).putExtra("type", "swirl"));
			} else {
				Utilities.showAlertWithFinish(superActivity,
						res.getString(R.string.internet_problem));
			}
		} else if (tag.equals("4")
				&& !IxraNixUserPreferences.getPreferenceValue(superActivity)
						.equals("4")) {
			// Tab 4 is the only one that highlights itself before the internet check, so its
			// highlight changes even when offline.
			setMenuBackground(4);
			if (Utilities.haveInternet(superActivity)) {
				IxraNixUserPreferences.setPreferenceValue(superActivity, "4");
				setResult(RESULT_OK);
				Intent i = new Intent(superActivity, HomeActivity.class);
				i.putExtra("type", "hubswril");
				startActivity(i);
			} else {
				Utilities.showAlertWithFinish(superActivity,
						res.getString(R.string.internet_problem));
			}
		} else if (tag.equals("5")
				&& !IxraNixUserPreferences.getPreferenceValue(superActivity)
						.equals("5")) {

			if (Utilities.haveInternet(superActivity)) {
				IxraNixUserPreferences.setPreferenceValue(superActivity, "5");
				setResult(RESULT_OK);
				Intent settingsIntent = new Intent(superActivity,
						HomeActivity.class);
				settingsIntent.putExtra("type", "Settings");
				startActivity(settingsIntent);
			} else {
				Utilities.showAlertWithFinish(superActivity,
						res.getString(R.string.internet_problem));
			}
		}

	}

	public static void logI(String message) {
		if (message == null) {
			message = "";
		}
		if (print) {
			Log.i("IXRANIX", message);
		}
	}

	public static void logV(String message) {
		if (message == null) {
			message = "";
		}
		if (print) {
			Log.v("IXRANIX", message);
		}
	}

	public static void logD(String message) {
		if (message == null) {
			message = "";
		}
		if (print) {

			Log.d("IXRANIX", message);
		}
	}

	public static void logE(String message) {
		if (message == null) {
			message = "";
		}
		if (print) {

			Log.e("IXRANIX", message);
		}
	}

	/*****
	 * On Back Button Clicked
	 ***/
	public void appBackButtonClicked() {
		superActivity.finish();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}

	public void onDestroy() {
		super.onDestroy();
		// Cancelling a dialog still showing when the activity is destroyed avoids a leaked window.
		// The null check covers screens that never created one.
		if (loading != null && loading.isShowing()) {
			loading.cancel();
		}
	}

	// Change background and text color on touching event
	class OnTouchEvent implements View.OnTouchListener {

		int normal;
		int select;
		int normalColor;
		int selectColor;

		/**
		 * With this constructor both text colours stay 0, which onTouch reads as leaving the text
		 * colour unchanged.
		 */
		public OnTouchEvent(int normalId, int selectId) {
			normal = normalId;
			select = selectId;
		}

		/**
		 * The colour arguments are resource ids passed to getResources().getColor, not colour
		 * values.
		 */
		public OnTouchEvent(int normalId, int selectId, int normalTextColor,
				int selectTextColor) {
			normal = normalId;
			select = selectId;
			normalColor = normalTextColor;
			selectColor = selectTextColor;
		}

		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			Button myButton = null;
			try {
				ViewParent as = v.getParent();
				// myButton is set only when the view is a Button. Otherwise only the background
				// changes.
				if (!(v instanceof Button)) {

				} else {
					myButton = (Button) v;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (action == MotionEvent.ACTION_DOWN) {
				// Pressing sets the selected background and, for a Button with a non-zero colour
				// id, the selected text colour. UP or CANCEL restores both.
				v.setBackgroundResource(select);
				if (selectColor != 0 && myButton != null) {
					myButton.setTextColor(getResources().getColor(selectColor));
				}
			} else if (action == MotionEvent.ACTION_UP
					|| action == MotionEvent.ACTION_CANCEL) {
				v.setBackgroundResource(normal);
				if (normalColor != 0 && myButton != null)
					myButton.setTextColor(getResources().getColor(normalColor));
			}
			// Returning false leaves the event unconsumed, so the view's click listener still
			// fires.
			return false;
		}

	}

}
