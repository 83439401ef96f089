/*
 * Builds a contact screen whose buttons each open an outside destination by firing an implicit
 * intent: a store search, an email draft, web pages and several social profiles. Every listener is
 * attached once in onCreate, after the layout is inflated. The email button catches a failed
 * launch and shows a toast instead. The first social button retries with a web address when its
 * app link cannot be opened.
 */
package garvomex.batterypercentage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

/**
 * The five image button fields are public and stay null until onCreate looks them up.
 */
public final class ContactUs extends AppCompatActivity {
    public ImageButton facebookButton;
    public ImageButton googleButton;
    public ImageButton twitterButton;
    public ImageButton instagramButton;
    public ImageButton youtubeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before any findViewById call below, since the lookups search the
        // views this layout creates.
        setContentView(R.layout.developer);

        Button getMoreAppsBtn = (Button) findViewById(R.id.btn_get_more_apps);
        getMoreAppsBtn.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // An ACTION_VIEW intent with a web URI lets the system pick whichever installed
                // browser or store app handles it.
                Uri uri = Uri.parse("http://play.google.com/store/search?q=pub:Sample+Studio");
                Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(myIntent);
            }
        });

        Button emailBtn = (Button) findViewById(R.id.btn_email);
        emailBtn.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                try {
                    // The SENDTO action with a mailto URI restricts the chooser to apps registered
                    // for that scheme, and the subject extra pre-fills the draft's subject line.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:contact@samplestudio.example")); // only email app should handle this
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback Battery_Percentage");
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(getApplicationContext(), "No email app found !", Toast.LENGTH_SHORT).show();
                }

            }
        });

        Button devWebBtn = (Button) findViewById(R.id.btn_dev_web);
        devWebBtn.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Uri uri = Uri.parse("https://samplestudio.example");
                Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(myIntent);
            }
        });
        Button privacyBtn = (Button) findViewById(R.id.btn_privacy);
        privacyBtn.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Uri uri = Uri.parse("https://samplestudio.example/apps/AppPrivacyPolicy");
                Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(myIntent);
            }
        });

        // Each image button is kept in its field and then wired to a listener further down.
        facebookButton = (ImageButton) findViewById(R.id.btn_social_fb);

        googleButton = (ImageButton) findViewById(R.id.btn_social_google);

        twitterButton = (ImageButton) findViewById(R.id.btn_social_twitter);

        youtubeButton = (ImageButton) findViewById(R.id.btn_social_youtube);

        instagramButton = (ImageButton) findViewById(R.id.btn_social_insta);

        facebookButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                try {
                    // The app-specific scheme targets the installed social app directly; if
                    // nothing handles it, startActivity throws and the catch opens the same page
                    // id as a web address in a browser.
                    Uri uri = Uri.parse("fb://page/" + "1000000000000000");
                    startActivity(new Intent("android.intent.action.VIEW", uri));
                } catch (Exception e) {
                    startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("https://www.facebook.com/pages/Sample-Studio/" + "1000000000000000")));
                }
            }
        });
        googleButton.setOnClickListener(new View.OnClickListener() {
            // Each of these anonymous listeners holds its own url field and parses it again on
            // every click, so the address is fixed per listener.
            private String url = "https://plus.google.com/100000000000000000000/posts";

            public void onClick(View v) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            }
        });
        twitterButton.setOnClickListener(new View.OnClickListener() {
            private String url = "https://twitter.com/Sample_Studio";

            public void onClick(View v) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            }
        });
        youtubeButton.setOnClickListener(new View.OnClickListener() {
            private String url = "https://www.youtube.com/channel/UC0000000000000000000000";

            public void onClick(View view) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            }
        });
        instagramButton.setOnClickListener(new View.OnClickListener() {
            private String url = "https://instagram.com/_u/sample_studio/";

            public void onClick(View v) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            }
        });
    }
}
