/*
 * A touch listener that consumes every event by returning true, so the views underneath never
 * receive it.
 */
package garvomex.batterypercentage;

import android.view.MotionEvent;
import android.view.View;

final class TouchBlocker implements View.OnTouchListener {


    public static final TouchBlocker INSTANCE = new TouchBlocker();

    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
