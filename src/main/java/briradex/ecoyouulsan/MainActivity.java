/*
 * Shows a WebView that fills the screen and loads the LINK extra, or the home URL resource when
 * that extra is null or empty. It then zeroes the stored badge counter and asks Badges to clear
 * the icon badge.
 */
package briradex.ecoyouulsan;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);

        String link = getIntent().getStringExtra("LINK");
        webView.loadUrl(link == null || link.isEmpty() ? getString(R.string.home_url) : link);

        // commit writes synchronously, so the zero is stored before the badge is cleared.
        getSharedPreferences("badgeNum", MODE_PRIVATE).edit().putInt("badgeNum", 0).commit();
        try {
            Badges.removeBadge(this);
        } catch (BadgesNotSupportedException e) {
            // An unsupported launcher only produces a debug log, and the page still shows.
            Log.d("MainActivity", e.getMessage());
        }
    }
}
