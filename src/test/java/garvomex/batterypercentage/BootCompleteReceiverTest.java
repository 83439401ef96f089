/*
 * Checks that the manifest sends the boot broadcast to BootCompleteReceiver, and that the receiver
 * starts ServiceBattery only while STATE in CHECK_STATE is true. Each boot goes through the
 * application, and the main looper is drained before the started-service queue is read.
 */
package garvomex.batterypercentage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootCompleteReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void boot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Runs the queued broadcast delivery; without it the receiver has not run when the test
        // looks for a started service.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootStartsTheServiceOnlyWhenSwitchedOn() {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(BootCompleteReceiver.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(boot, 0).get(0).activityInfo.name);
        boot();
        assertNull(shadowOf(app).getNextStartedService());
        app.getSharedPreferences("CHECK_STATE", Context.MODE_PRIVATE).edit().putBoolean("STATE", true).commit();
        boot();
        assertEquals(ServiceBattery.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        app.getSharedPreferences("CHECK_STATE", Context.MODE_PRIVATE).edit().putBoolean("STATE", false).commit();
        boot();
        assertNull(shadowOf(app).getNextStartedService());
    }
}
