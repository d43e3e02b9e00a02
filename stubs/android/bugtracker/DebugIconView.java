// Stand-in for bugtracker.DebugIconView, the debug reporter's on-screen icon (not served by any
// registry). The app only declares a field of this type; a plain view that draws nothing.
package bugtracker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DebugIconView extends View {

    public DebugIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
