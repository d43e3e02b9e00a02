// Stand-in for GiraffePlayer2's tcking.github.com.giraffeplayer2.VideoView (not served in the form
// the callers use): hands on to Android's own VideoView.
package tcking.github.com.giraffeplayer2;

import android.content.Context;
import android.util.AttributeSet;

public class VideoView extends android.widget.VideoView {

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
