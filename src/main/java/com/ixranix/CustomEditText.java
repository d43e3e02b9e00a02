/*
 * Clears its focus when Back arrives before the input method handles it, and returns false for
 * every key, so no key is consumed here.
 */
package com.ixranix;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.EditText;

public class CustomEditText extends EditText {



        public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        public CustomEditText(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public CustomEditText(Context context) {
            super(context);
        }

        @Override
        public boolean onKeyPreIme(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {

                this.clearFocus();

                Log.e("CustomEditText","CustomEditText++++++++++++++++++++++++++++++++++++ called");
                // Returning false leaves Back unconsumed, so the keyboard and activity still
                // handle it after focus is cleared.
                return false;
            }
            return false;
        }

}
