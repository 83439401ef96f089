package garvomex.batterypercentage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * Runs on boot and starts the battery service only when the stored switch allows it.
 */
public final class BootCompleteReceiver extends BroadcastReceiver {
    private Boolean serviceEnabled;

    //if reboot occurs start service without open app
    public void onReceive(Context context, Intent intent) {
        SharedPreferences checkSharedPreferences = context.getSharedPreferences("CHECK_STATE", Context.MODE_PRIVATE);
        // The default is false, as in MainActivity: a device that never saved a choice stays off.
        serviceEnabled = checkSharedPreferences.getBoolean("STATE", false);
        if (serviceEnabled) {
            Intent startServiceIntent = new Intent(context, ServiceBattery.class);
            // From Android O on, a background start needs startForegroundService, and the service
            // must then call startForeground soon after.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(startServiceIntent);
            } else
                context.startService(startServiceIntent);
        }
    }
}
