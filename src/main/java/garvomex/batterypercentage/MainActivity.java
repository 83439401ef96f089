/*
 * Runs the main screen: a checkbox starts or stops the battery service and saves that choice under
 * CHECK_STATE, which the boot receiver reads to restart the service after a reboot. It also loads
 * a banner ad and counts how many times the screen has been stopped, storing that count under
 * COUNT. onCreate restores both stored values, onStop adds one to the count and saves it, and the
 * rate-later button resets it to zero. When the restored count is exactly 31, a rate overlay
 * appears. Menu items open the contact screen, outside pages or the rate overlay, or finish the
 * activity.
 */
package garvomex.batterypercentage;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public final class MainActivity extends AppCompatActivity {
    /**
     * Needs onCreate to have assigned rateLayout and both buttons first. Giving the visible
     * overlay the shared TouchBlocker consumes its touches, so the views beneath cannot be tapped
     * while it is shown. Each call replaces both click listeners.
     */
    private final void showRatePrompt() {

        rateLayout.setVisibility(View.VISIBLE);
        rateLayout.setOnTouchListener(TouchBlocker.INSTANCE);
        rateNowButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                rateLayout.setVisibility(View.GONE);
                // Opens the store details page for this app's own package name, in a new task
                // because of the NEW_TASK flag.
                Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName());
                Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(myIntent);
            }
        });
        rateLaterButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                rateLayout.setVisibility(View.GONE);
                // Resetting to 0 and saving at once restarts the cycle: the next onStop saves 1,
                // and the prompt returns when the saved count reaches 31 again. Rate now never
                // resets the count, so the count climbs past 31 and onCreate does not show the
                // prompt again.
                MainActivity.this.setAppCount(Integer.valueOf(0));
                SharedPreferences countSharedPreferences = getApplicationContext().getSharedPreferences("COUNT", MODE_PRIVATE);
                SharedPreferences.Editor editorCount = countSharedPreferences.edit();
                editorCount.putInt("APP_COUNT", MainActivity.this.getAppCount().intValue());
                editorCount.apply();
            }
        });
    }

    public final void setAppCount(Integer appCount) {
        this.appCount = appCount;
    }

    public final Integer getAppCount() {
        return appCount;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Show google Adds
        adView = (AdView) findViewById(R.id.adView);
        // A default request with no extra targeting options.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        this.notificationCheckBox = (CheckBox) findViewById(R.id.checkBox_noti);
        SharedPreferences countSharedPreferences = getApplicationContext().getSharedPreferences("COUNT", MODE_PRIVATE);
        // A first launch has no stored count, so the default of 0 applies.
        this.appCount = Integer.valueOf(countSharedPreferences.getInt("APP_COUNT", 0));

        SharedPreferences checkSharedPreferences = getApplicationContext().getSharedPreferences("CHECK_STATE", MODE_PRIVATE);
        // Default false, as in the boot receiver, so a fresh install shows unchecked and a reboot
        // does not start the service.
        this.checkState = checkSharedPreferences.getBoolean("STATE", false);
        // The box is restored before its listener is attached below, so this setChecked neither
        // starts nor stops the service.
        notificationCheckBox.setChecked(checkState.booleanValue());

        rateLayout = findViewById(R.id.layout_rate);
        rateNowButton = (Button) findViewById(R.id.btn_rate_now);
        rateLaterButton = (Button) findViewById(R.id.btn_rate_later);


        // The check needs an exact match: a stored 31 shows the prompt, while 30 or 32 skip it.
        if (appCount != null && appCount.intValue() == 31) {

            showRatePrompt();
        }
        // Each user toggle starts or stops the service and then saves the new state. apply()
        // writes in the background, so the boot receiver sees whatever value was saved last.
        notificationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    Intent serviceIntent = new Intent(MainActivity.this, ServiceBattery.class);//This line starts your service
                    startService(serviceIntent);
                } else {
                    Intent serviceIntent = new Intent(MainActivity.this, ServiceBattery.class);//This line stop your service
                    stopService(serviceIntent);
                }
                SharedPreferences checkSharedPreferences = getApplicationContext().getSharedPreferences("CHECK_STATE", MODE_PRIVATE);
                SharedPreferences.Editor editorCheck = checkSharedPreferences.edit();
                editorCheck.putBoolean("STATE", isChecked);
                editorCheck.apply();
            }
        });
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Each handled item returns true to mark the menu event consumed. Any other id falls
            // through to the superclass handler.
            case R.id.action_contact_us: {
                startActivity(new Intent(this, ContactUs.class));
                return true;
            }
            case R.id.action_exit: {
                finish();
                return true;
            }
            case R.id.action_like_us: {
                try {
                    // This uses the same app-link-then-web fallback as the contact screen's first
                    // social button.
                    Uri uri = Uri.parse("fb://page/" + "1000000000000000");
                    startActivity(new Intent("android.intent.action.VIEW", uri));
                } catch (Exception e) {
                    startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("https://www.facebook.com/pages/Sample-Studio/" + "1000000000000000")));
                }
                return true;
            }
            case R.id.action_moreapps: {
                Uri uri = Uri.parse("http://play.google.com/store/search?q=pub:Sample+Studio");
                Intent myIntent = new Intent("android.intent.action.VIEW", uri);
                startActivity(myIntent);
                return true;
            }
            case R.id.action_rate: {
                showRatePrompt();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onStop() {
        // This runs on every stop, including when the user switches to another app, so the count
        // tracks stops rather than launches. Example: a saved 30 becomes 31 here, and the next
        // onCreate shows the rate prompt.
        this.appCount = Integer.valueOf(appCount.intValue() + 1);
        SharedPreferences countSharedPreferences = getApplicationContext().getSharedPreferences("COUNT", MODE_PRIVATE);
        SharedPreferences.Editor editorCount = countSharedPreferences.edit();
        editorCount.putInt("APP_COUNT", appCount.intValue());
        editorCount.apply();
        super.onStop();
    }

    public CheckBox notificationCheckBox;
    private Button rateNowButton;
    private Button rateLaterButton;
    private Boolean checkState;
    private View rateLayout;
    private AdView adView;
    /**
     * Starting at 0 keeps the field non-null for unboxing even before onCreate replaces it with
     * the stored value.
     */
    private Integer appCount = Integer.valueOf(0);

}
