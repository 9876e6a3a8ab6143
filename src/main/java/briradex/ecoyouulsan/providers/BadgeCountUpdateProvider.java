/*
 * Shows a badge count by broadcasting the BADGE_COUNT_UPDATE action with the count, this package
 * and its launcher activity, for home screens that listen for that broadcast.
 */
package briradex.ecoyouulsan.providers;

import android.content.Context;
import android.content.Intent;

/** For launchers that take the BADGE_COUNT_UPDATE broadcast (Samsung, LG). */
public class BadgeCountUpdateProvider extends BadgeProvider {
    public BadgeCountUpdateProvider(Context context) {
        super(context);
    }

    @Override
    public void setBadge(int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        // The class name comes from the package's launch intent, so the badge goes to the activity
        // the launcher shows; BadgesTest expects MainActivity.
        intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        context.sendBroadcast(intent);
    }
}
