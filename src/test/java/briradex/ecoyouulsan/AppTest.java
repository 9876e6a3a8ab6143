/*
 * Robolectric tests that drive the app end to end. They launch MainActivity through real intents
 * and read the URL its WebView loaded, and they deliver push messages to
 * MyFirebaseMessagingService and inspect the posted notification. The static helpers loadedUrl,
 * push and message are shared with RunApp, and the launcher setup is borrowed from BadgesTest.
 * Badge state is read from the same badgeNum preferences that MainActivity resets and the push
 * path increments.
 */
package briradex.ecoyouulsan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the same file and key that MainActivity writes, so a test can seed a count and check
     * it afterwards.
     */
    private final SharedPreferences badge = app.getSharedPreferences("badgeNum", Context.MODE_PRIVATE);

    /** Starts the activity that the intent names, as Android would, and returns the URL its WebView loaded. */
    static String loadedUrl(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component rather than being fixed, so launcher intents
        // and notification taps are checked against the activity they actually name; asSubclass
        // rejects a class that is not an Activity.
        Class<? extends Activity> named = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(named, intent).setup().get();
        // MainActivity passes a bare WebView to setContentView, so it is the first child of the
        // content frame.
        ViewGroup content = activity.findViewById(android.R.id.content);
        return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    }

    static Notification push(Bundle data) {
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the notification posted under id 0, the id these checks expect the service to use.
        return shadowOf(manager).getNotification(0);
    }

    static Bundle message(String title, String body, String url, String imgurl) {
        Bundle data = new Bundle();
        data.putString("title", title);
        data.putString("body", body);
        data.putString("url", url);
        // When imgurl is null the key is left out entirely, as for a text-only push; RunApp relies
        // on this when no image property is given.
        if (imgurl != null) data.putString("imgurl", imgurl);
        return data;
    }

    @Test
    public void launcherOpensHomePageAndClearsBadge() throws Exception {
        // Seeding 5 makes the reset to 0 observable; the -1 default below would reveal a missing
        // key.
        badge.edit().putInt("badgeNum", 5).commit();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());

        assertEquals(app.getString(R.string.home_url), loadedUrl(launch));
        assertEquals(0, badge.getInt("badgeNum", -1));
    }

    @Test
    public void linkExtraIsShownAndEmptyLinkShowsHome() throws Exception {
        Intent intent = new Intent(app, MainActivity.class);
        assertEquals("http://localhost/news", loadedUrl(intent.putExtra("LINK", "http://localhost/news")));
        // The same intent is reused and putExtra replaces LINK, so this launch sees an empty
        // string and must fall back to the home URL.
        assertEquals(app.getString(R.string.home_url), loadedUrl(intent.putExtra("LINK", "")));
    }

    @Test
    public void pushPostsNotificationCountsBadgeAndTapOpensLink() throws Exception {
        // Sets a launcher that BadgeProviderFactory maps to the broadcast provider, so the
        // service's badge update has a supported path.
        BadgesTest.setHomeLauncher("com.sec.android.app.launcher");
        badge.edit().putInt("badgeNum", 2).commit();

        Notification notification = push(message("Hello", "Body", "http://localhost/item/7", null));

        assertEquals("ecoyouulsan", notification.getChannelId());
        assertEquals("Hello", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Body", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Notification.BigTextStyle.class.getName(), notification.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals(R.drawable.icon_push, notification.getSmallIcon().getResId());
        // 2 seeded plus this one push gives 3.
        assertEquals(3, badge.getInt("badgeNum", -1));

        // Sending the content PendingIntent only records the started activity on the shadow
        // application, which getNextStartedActivity then returns.
        notification.contentIntent.send();
        Intent tapped = shadowOf(app).getNextStartedActivity();
        assertEquals("http://localhost/item/7", loadedUrl(tapped));
    }

    @Test
    public void pushWithImageUrlPostsBigPicture() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 6 image, so a width of 8 shows that the downloaded picture reached the
        // notification.
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, which is read back to build the image URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/img.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            String imgurl = "http://127.0.0.1:" + server.getAddress().getPort() + "/img.png";
            Notification notification = push(message("Pic", "Body", "http://localhost/", imgurl));

            assertEquals(Notification.BigPictureStyle.class.getName(), notification.extras.getString(Notification.EXTRA_TEMPLATE));
            Bitmap picture = notification.extras.getParcelable(Notification.EXTRA_PICTURE);
            assertNotNull(picture);
            assertEquals(8, picture.getWidth());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
