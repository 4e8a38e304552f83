package server;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/** A person's tap: touch events at the centre of a view (a row's name), dispatched to its list. */
public final class Finger {

    private Finger() {
    }

    public static void tap(ViewGroup list, View target) {
        int x = target.getWidth() / 2;
        int y = target.getHeight() / 2;
        for (View v = target; v != list; v = (View) v.getParent()) {
            x += v.getLeft() - v.getScrollX();
            y += v.getTop() - v.getScrollY();
        }
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
