/*
 * Drives the ContactUs screen by clicking each button and reading the intent it tried to start.
 * Plain clicks are recorded whether or not anything could handle them. onlyHandled turns on
 * activity checking and registers one handler, so tests can see which intent the screen falls back
 * to, or what it shows when nothing matches. A fresh activity is built and resumed before each
 * test.
 */
package garvomex.batterypercentage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ContactUs activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(ContactUs.class).setup().get();
    }

    private Intent click(int buttonId) {
        activity.findViewById(buttonId).performClick();
        // Takes the next recorded activity start off the queue, or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private String view(int buttonId) {
        Intent intent = click(buttonId);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /** With activities checked, only the given intent finds an app to handle it. */
    private void onlyHandled(Intent intent) {
        // From here on, starting an intent that no activity resolves throws
        // ActivityNotFoundException instead of being recorded; the ResolveInfo below makes exactly
        // this one intent resolvable.
        shadowOf(app).checkActivities(true);
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "handler";
        handler.activityInfo.name = "Handler";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, handler);
    }

    @Test
    public void eachLinkOpensItsPage() {
        // Checking is off here, so each intent is recorded even though nothing on the test device
        // could open it.
        assertEquals("http://play.google.com/store/search?q=pub:Sample+Studio", view(R.id.btn_get_more_apps));
        assertEquals("https://samplestudio.example", view(R.id.btn_dev_web));
        assertEquals("https://samplestudio.example/apps/AppPrivacyPolicy", view(R.id.btn_privacy));
        assertEquals("fb://page/1000000000000000", view(R.id.btn_social_fb));
        assertEquals("https://plus.google.com/100000000000000000000/posts", view(R.id.btn_social_google));
        assertEquals("https://twitter.com/Sample_Studio", view(R.id.btn_social_twitter));
        assertEquals("https://www.youtube.com/channel/UC0000000000000000000000", view(R.id.btn_social_youtube));
        assertEquals("https://instagram.com/_u/sample_studio/", view(R.id.btn_social_insta));
    }

    @Test
    public void facebookFallsBackToTheWebPage() {
        String web = "https://www.facebook.com/pages/Sample-Studio/1000000000000000";
        onlyHandled(new Intent(Intent.ACTION_VIEW, Uri.parse(web)));
        // The app-scheme page intent has no handler now, so the expected start is the web address.
        assertEquals(web, view(R.id.btn_social_fb));
    }

    @Test
    public void emailNeedsAMailApp() {
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.btn_email).performClick();
        // With checking on and no handler registered, the send fails and the screen shows this
        // toast instead of starting anything.
        assertEquals("No email app found !", ShadowToast.getTextOfLatestToast());
        onlyHandled(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:contact@samplestudio.example")));
        Intent mail = click(R.id.btn_email);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:contact@samplestudio.example", mail.getDataString());
        assertEquals("Feedback Battery_Percentage", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
