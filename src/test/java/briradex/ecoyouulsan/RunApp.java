/*
 * Manual driver that reuses AppTest's helpers. With a push.title property it simulates a push,
 * prints the notification and the stored badge count, and taps the notification; otherwise it
 * builds the launcher intent, adding a LINK extra if one is given. Either way the resulting intent
 * is started and the URL the WebView loaded is printed.
 */
package briradex.ecoyouulsan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would, with Robolectric in Android's place; it prints what happened and is no test.
 * mvn -B test -Dtest=RunApp [-Dlink=URL] [-Dpush.title=T -Dpush.body=B -Dpush.url=URL [-Dpush.imgurl=URL]]
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // push.title alone selects the push path; body, url and imgurl may be absent and are
        // passed on as null.
        String title = System.getProperty("push.title");
        if (title != null) {
            Notification notification = AppTest.push(AppTest.message(title, System.getProperty("push.body"),
                    System.getProperty("push.url"), System.getProperty("push.imgurl")));
            System.out.println("Notification on channel " + notification.getChannelId()
                    + ": title=" + notification.extras.getString(Notification.EXTRA_TITLE)
                    + ", text=" + notification.extras.getString(Notification.EXTRA_TEXT)
                    + ", style=" + notification.extras.getString(Notification.EXTRA_TEMPLATE));
            // Defaults to 0, so a counter that was never stored prints as 0.
            System.out.println("Stored badge count: "
                    + app.getSharedPreferences("badgeNum", Context.MODE_PRIVATE).getInt("badgeNum", 0));
            notification.contentIntent.send();
            // The tap starts nothing for real; the shadow records the intent, which is then
            // launched below.
            intent = shadowOf(app).getNextStartedActivity();
            System.out.println("Tapped the notification: " + intent);
        } else {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // LINK is added only when given, so without -Dlink MainActivity loads the home URL.
            if (System.getProperty("link") != null) intent.putExtra("LINK", System.getProperty("link"));
            System.out.println("Launcher starts " + intent.getComponent().getClassName());
        }
        System.out.println("MainActivity loaded: " + AppTest.loadedUrl(intent));
    }
}
