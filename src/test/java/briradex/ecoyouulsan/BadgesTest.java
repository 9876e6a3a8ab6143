/*
 * Checks which badge strategy Badges ends up using for a given home launcher. It registers a fake
 * home activity with the shadow package manager, then inspects the sent broadcast or the thrown
 * exception. setHomeLauncher is also used by AppTest.
 */
package briradex.ecoyouulsan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BadgesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Registers the package as the home launcher, as the device's launcher would be. */
    static void setHomeLauncher(String packageName) {
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = packageName;
        // The name is only the package with a suffix; BadgeProviderFactory reads only packageName.
        home.activityInfo.name = packageName + ".Launcher";
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // Registers the result for ACTION_MAIN with CATEGORY_HOME, the same query
        // BadgeProviderFactory resolves.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, home);
    }

    @Test
    public void samsungLauncherGetsBadgeCountBroadcast() throws Exception {
        setHomeLauncher("com.sec.android.app.launcher");

        Badges.setBadge(app, 3);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast is the one setBadge just sent.
        Intent intent = sent.get(sent.size() - 1);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", intent.getAction());
        assertEquals(3, intent.getIntExtra("badge_count", -1));
        assertEquals("briradex.ecoyouulsan", intent.getStringExtra("badge_count_package_name"));
        // This must be the package's launch activity, which is MainActivity.
        assertEquals(MainActivity.class.getName(), intent.getStringExtra("badge_count_class_name"));
    }

    @Test
    public void otherLauncherAndNullContextAreNotSupported() {
        setHomeLauncher("com.android.launcher3");
        assertNotNull(assertThrows(BadgesNotSupportedException.class, () -> Badges.setBadge(app, 1)).getMessage());
        // A null context is expected to surface as BadgesNotSupportedException as well, not as a
        // NullPointerException.
        assertThrows(BadgesNotSupportedException.class, () -> Badges.removeBadge(null));
    }
}
