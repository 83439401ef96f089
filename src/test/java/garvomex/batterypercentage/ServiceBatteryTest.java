/*
 * Runs the service the manifest declares for ServiceBattery, started once, and feeds it battery
 * broadcasts. Each broadcast is delivered by draining the main looper. The test then reads the
 * last foreground notification, checks its small icon, and inflates its custom content view to
 * read the percent text, status word and progress bar. The same service instance handles every
 * broadcast in a test, so a later broadcast is judged against the state an earlier one left.
 */
package garvomex.batterypercentage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ServiceBatteryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<? extends android.app.Service> controller;

    @Before
    public void startTheManifestService() throws Exception {
        Intent intent = new Intent(app, ServiceBattery.class);
        // Looking the class up in the manifest makes setup fail if no service is declared for this
        // intent.
        String name = app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
        controller = Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service.class), intent)
                .create().startCommand(0, 1);
    }

    private void battery(Integer level, Integer scale, int status) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, status);
        if (level != null) intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        if (scale != null) intent.putExtra(BatteryManager.EXTRA_SCALE, scale);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification notification() {
        return shadowOf(controller.get()).getLastForegroundNotification();
    }

    private View shown() {
        // contentView is a RemoteViews; applying it into a throwaway parent inflates the layout
        // the notification would show.
        return notification().contentView.apply(app, new FrameLayout(app));
    }

    private static String text(View view, int textId) {
        return ((TextView) view.findViewById(textId)).getText().toString();
    }

    @Test
    public void batteryBroadcastPostsTheForegroundNotification() {
        // 37 out of a scale of 50 is 37 * 100 / 50 = 74 percent, which selects the seven_four icon
        // and sets the text and progress to 74.
        battery(37, 50, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals(R.drawable.seven_four, notification().getSmallIcon().getResId());
        View view = shown();
        assertEquals("74", text(view, R.id.txt_noti_perc));
        assertEquals("Charging", text(view, R.id.txt_noti_status));
        assertEquals(74, ((ProgressBar) view.findViewById(R.id.noti_progress)).getProgress());
    }

    @Test
    public void missingScaleKeepsTheLastPercent() {
        battery(37, 50, BatteryManager.BATTERY_STATUS_CHARGING);
        // Without a scale the percent can't be computed, so the notification is expected to still
        // show 74 from the first broadcast.
        battery(10, null, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals("74", text(shown(), R.id.txt_noti_perc));
        assertEquals(R.drawable.seven_four, notification().getSmallIcon().getResId());
    }

    @Test
    public void statusWords() {
        int[] statuses = {BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_STATUS_DISCHARGING,
                BatteryManager.BATTERY_STATUS_NOT_CHARGING, BatteryManager.BATTERY_STATUS_UNKNOWN};
        String[] words = {"Full", "Dis-charging", "Not charging", "Unknown"};
        for (int i = 0; i < statuses.length; i++) {
            battery(100, 100, statuses[i]);
            assertEquals(words[i], text(shown(), R.id.txt_noti_status));
        }
    }

    @Test
    public void destroyedServiceStopsListening() {
        controller.destroy();
        // Destroying the service must unregister its battery receiver, leaving none for this
        // action.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).isEmpty());
    }
}
