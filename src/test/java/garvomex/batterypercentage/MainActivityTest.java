/*
 * Exercises MainActivity against two preference files: CHECK_STATE holds the notification switch,
 * and COUNT holds a use counter that rises by one on each stop and shows the rate overlay once it
 * passes 30. The switch starts and stops ServiceBattery. The overlay's buttons open the store page
 * or reset the counter, and the options menu opens contact, social and store screens or finishes
 * the activity. Tests write the preferences they need before launching a fresh activity.
 */
package garvomex.batterypercentage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private boolean select(MainActivity activity, int itemId) {
        // The PopupMenu only supplies an empty Menu; onCreateOptionsMenu lets the activity fill
        // it, so findItem returns the real item.
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.adView)).getMenu();
        activity.onCreateOptionsMenu(menu);
        return activity.onOptionsItemSelected(menu.findItem(itemId));
    }

    private void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make a tap; idling the main looper runs the
        // click the view posts after the up event.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchRestoresTheSwitch() {
        assertFalse(((CheckBox) launch().findViewById(R.id.checkBox_noti)).isChecked());
        prefs("CHECK_STATE").edit().putBoolean("STATE", true).commit();
        assertTrue(((CheckBox) launch().findViewById(R.id.checkBox_noti)).isChecked());
    }

    @Test
    public void switchStartsAndStopsTheService() {
        CheckBox box = launch().findViewById(R.id.checkBox_noti);
        box.performClick();
        assertEquals(ServiceBattery.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The read defaults are the opposite of the expected values, so these checks fail if the
        // click saved nothing.
        assertTrue(prefs("CHECK_STATE").getBoolean("STATE", false));
        box.performClick();
        assertEquals(ServiceBattery.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(prefs("CHECK_STATE").getBoolean("STATE", true));
    }

    @Test
    public void rateOverlayShowsAtCount31AndBlocksTouches() {
        prefs("COUNT").edit().putInt("APP_COUNT", 30).commit();
        // 30 is the last count without the overlay, and 31 is the first count with it.
        assertEquals(View.GONE, launch().findViewById(R.id.layout_rate).getVisibility());
        prefs("COUNT").edit().putInt("APP_COUNT", 31).commit();
        MainActivity activity = launch();
        View overlay = activity.findViewById(R.id.layout_rate);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        CheckBox box = activity.findViewById(R.id.checkBox_noti);
        // The tap goes to the overlay's parent at the box's own left and top plus 10 pixels; with
        // the overlay visible, the box must stay unchecked.
        tap((ViewGroup) overlay.getParent(), box.getLeft() + 10, box.getTop() + 10);
        assertFalse(box.isChecked());
    }

    @Test
    public void rateNowOpensTheStorePage() {
        MainActivity activity = launch();
        assertTrue(select(activity, R.id.action_rate));
        // Rate now hides the overlay and opens the store page built from this app's package name.
        activity.findViewById(R.id.btn_rate_now).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.layout_rate).getVisibility());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=garvomex.batterypercentage", store.getDataString());
    }

    @Test
    public void laterHidesThePromptAndResetsTheCount() {
        prefs("COUNT").edit().putInt("APP_COUNT", 31).commit();
        MainActivity activity = launch();
        activity.findViewById(R.id.btn_rate_later).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.layout_rate).getVisibility());
        // The default of -1 separates a reset to 0 from a missing value.
        assertEquals(0, prefs("COUNT").getInt("APP_COUNT", -1));
    }

    @Test
    public void eachStopCountsAUse() {
        prefs("COUNT").edit().putInt("APP_COUNT", 5).commit();
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        // setup() resumes the activity, so pause then stop counts as one use: 5 becomes 6.
        assertEquals(6, prefs("COUNT").getInt("APP_COUNT", -1));
    }

    @Test
    public void menuItems() {
        MainActivity activity = launch();
        // Each select is followed by reading the next started activity, so each check pairs an
        // item with its own start.
        select(activity, R.id.action_contact_us);
        assertEquals(ContactUs.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        select(activity, R.id.action_like_us);
        assertEquals("fb://page/1000000000000000", shadowOf(activity).getNextStartedActivity().getDataString());
        select(activity, R.id.action_moreapps);
        assertEquals("http://play.google.com/store/search?q=pub:Sample+Studio", shadowOf(activity).getNextStartedActivity().getDataString());
        select(activity, R.id.action_exit);
        assertTrue(activity.isFinishing());
    }
}
