/*
 * Keeps a foreground notification showing the battery percentage and charging state. Once started,
 * the service registers a receiver for battery-change broadcasts. Each broadcast updates the
 * shared level, scale, percent and status fields, then calls showNotification. That method
 * rebuilds a custom-layout notification, picks its small icon from the icons array by percent, and
 * hands it to startForeground. Destroying the service unregisters the receiver.
 */
package garvomex.batterypercentage

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Build
import android.os.IBinder
import android.support.v4.app.NotificationCompat
import android.widget.RemoteViews

class ServiceBattery : Service() {
    /**
     * level and scale hold the raw extras from the latest broadcast, or -1 when an extra is
     * missing.
     */
    private var level: Int = 0
    private var scale: Int = 0
    /**
     * Starts at 0 and keeps its previous value when a broadcast lacks a valid level or scale, so a
     * missing extra never turns into a negative percentage.
     */
    private var percent: Int = 0
    /**
     * Label for the last reported charging state; null until the first broadcast arrives.
     */
    private var status: String? = null

    // Small status bar icons, indexed by battery percentage (0..100)
    private val icons = arrayOf(
        R.drawable.zero,
        R.drawable.one,
        R.drawable.two,
        R.drawable.three,
        R.drawable.four,
        R.drawable.five,
        R.drawable.six,
        R.drawable.seven,
        R.drawable.eight,
        R.drawable.nine,
        R.drawable.one_zero,
        R.drawable.one_one,
        R.drawable.one_two,
        R.drawable.one_three,
        R.drawable.one_four,
        R.drawable.one_five,
        R.drawable.one_six,
        R.drawable.one_seven,
        R.drawable.one_eight,
        R.drawable.one_nine,
        R.drawable.two_zero,
        R.drawable.two_one,
        R.drawable.two_two,
        R.drawable.two_three,
        R.drawable.two_four,
        R.drawable.two_five,
        R.drawable.two_six,
        R.drawable.two_seven,
        R.drawable.two_eight,
        R.drawable.two_nine,
        R.drawable.three_zero,
        R.drawable.three_one,
        R.drawable.three_two,
        R.drawable.three_three,
        R.drawable.three_four,
        R.drawable.three_five,
        R.drawable.three_six,
        R.drawable.three_seven,
        R.drawable.three_eight,
        R.drawable.three_nine,
        R.drawable.four_zero,
        R.drawable.four_one,
        R.drawable.four_two,
        R.drawable.four_three,
        R.drawable.four_four,
        R.drawable.four_five,
        R.drawable.four_six,
        R.drawable.four_seven,
        R.drawable.four_eight,
        R.drawable.four_nine,
        R.drawable.five_zero,
        R.drawable.five_one,
        R.drawable.five_two,
        R.drawable.five_three,
        R.drawable.five_four,
        R.drawable.five_five,
        R.drawable.five_six,
        R.drawable.five_seven,
        R.drawable.five_eight,
        R.drawable.five_nine,
        R.drawable.six_zero,
        R.drawable.six_one,
        R.drawable.six_two,
        R.drawable.six_three,
        R.drawable.six_four,
        R.drawable.six_five,
        R.drawable.six_six,
        R.drawable.six_seven,
        R.drawable.six_eight,
        R.drawable.six_nine,
        R.drawable.seven_zero,
        R.drawable.seven_one,
        R.drawable.seven_two,
        R.drawable.seven_three,
        R.drawable.seven_four,
        R.drawable.seven_five,
        R.drawable.seven_six,
        R.drawable.seven_seven,
        R.drawable.seven_eight,
        R.drawable.seven_nine,
        R.drawable.eight_zero,
        R.drawable.eight_one,
        R.drawable.eight_two,
        R.drawable.eight_three,
        R.drawable.eight_four,
        R.drawable.eight_five,
        R.drawable.eight_six,
        R.drawable.eight_seven,
        R.drawable.eight_eight,
        R.drawable.eight_nine,
        R.drawable.nine_zero,
        R.drawable.nine_one,
        R.drawable.nine_two,
        R.drawable.nine_three,
        R.drawable.nine_four,
        R.drawable.nine_five,
        R.drawable.nine_six,
        R.drawable.nine_seven,
        R.drawable.nine_eight,
        R.drawable.nine_nine,
        R.drawable.hundred
    )
    /**
     * One instance is kept so that unregisterReceiver receives the same object that
     * registerReceiver did.
     */
    private val batteryReceiver = BatteryReceiver()

    /**
     * Declared inner so it can write the service's fields and call showNotification directly.
     */
    private inner class BatteryReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            if (Intent.ACTION_BATTERY_CHANGED == intent.action) {
                level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                // Integer division truncates. For example, level 57 at scale 200 gives 5700 / 200
                // = 28, and level 3 at scale 7 gives 300 / 7 = 42.
                if (scale > 0 && level >= 0) percent = level * 100 / scale
                val batteryStatus = intent.getIntExtra(
                    BatteryManager.EXTRA_STATUS,
                    BatteryManager.BATTERY_STATUS_UNKNOWN
                )
                // Any other code maps to "Unknown", including the default used when the status
                // extra is absent.
                status = when (batteryStatus) {
                    BatteryManager.BATTERY_STATUS_FULL -> "Full"
                    BatteryManager.BATTERY_STATUS_CHARGING -> "Charging"
                    BatteryManager.BATTERY_STATUS_DISCHARGING -> "Dis-charging"
                    BatteryManager.BATTERY_STATUS_NOT_CHARGING -> "Not charging"
                    else -> "Unknown"
                }
                // The notification is rebuilt on every broadcast, even when neither percent nor
                // status changed.
                showNotification()
            }
        }

    }

    private fun showNotification() {

        // The views are recreated from the current fields each time rather than patched, so each
        // notification reflects only the latest values.
        val notLayout = RemoteViews(packageName, R.layout.layout_notification)
        // A maximum of 100 lets percent drive the bar directly.
        notLayout.setProgressBar(R.id.noti_progress, 100, percent, false)
        notLayout.setTextViewText(R.id.txt_noti_perc, percent.toString())
        notLayout.setTextViewText(R.id.txt_noti_status, status)

        var noti: Notification? = null
        // Notification channels exist only from API 26, so older versions take the
        // NotificationCompat branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val chan = NotificationChannel(
                CHANNEL_ID,
                "ExampleApps Channel",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            // Clearing the channel sound keeps the frequent updates silent.
            chan.setSound(null, null)
            val notMan = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notMan.createNotificationChannel(chan)

            val notBuild =
                Notification.Builder(application, CHANNEL_ID)
                    .setContent(notLayout)
                    .setSmallIcon(icons[percent])
                    .setOngoing(true)
                    .setPriority(Notification.PRIORITY_MAX)
            noti = notBuild.build()
        } else {
            val notBuild = NotificationCompat.Builder(application)
            notBuild.setContent(notLayout)
            notBuild.setSmallIcon(icons[percent])
            notBuild.setOngoing(true)
            notBuild.setPriority(Notification.PRIORITY_MAX)
            noti = notBuild.build()
        }

        // Every call reuses NOTIFICATION_ID. The first call makes the service foreground, and
        // later calls replace that same notification instead of adding new ones.
        startForeground(NOTIFICATION_ID, noti)
    }


    private fun registerBatteryReceiver() {
        val intentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // Battery changes are a sticky broadcast, so registering delivers the current state at
        // once and the notification appears without waiting for a change.
        registerReceiver(batteryReceiver, intentFilter)
    }

    /**
     * Reached from onDestroy. Unregistering stops broadcasts from reaching a service that is being
     * torn down.
     */
    private fun stopBatteryService() {
        stopSelf()
        unregisterReceiver(batteryReceiver)
    }

    /**
     * The service is only started, never bound, so no binder is offered.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onDestroy() {
        stopBatteryService()
        super.onDestroy()
    }

    /**
     * Each start request registers the receiver. START_STICKY asks the system to recreate a killed
     * service, possibly with a null intent, which is why the parameter is nullable.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        registerBatteryReceiver()
        return START_STICKY
    }

    companion object {
        private const val NOTIFICATION_ID = 1452
        /**
         * Must match the ID passed to Notification.Builder so the notification posts into the
         * channel created above.
         */
        private const val CHANNEL_ID = "exampleapps_batt"
    }
}
