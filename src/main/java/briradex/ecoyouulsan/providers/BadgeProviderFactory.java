/*
 * Chooses a badge strategy by resolving the default home activity and switching on its package.
 * The two listed launcher packages get the broadcast provider, and every other package gets
 * DefaultBadgeProvider.
 */
package briradex.ecoyouulsan.providers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

public class BadgeProviderFactory {
    private final Context context;

    public BadgeProviderFactory(Context context) {
        this.context = context;
    }

    public BadgeProvider getBadgeProvider() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // If no home activity resolves, the empty string reaches the default branch, so the switch
        // never sees null.
        String launcher = resolveInfo == null ? "" : resolveInfo.activityInfo.packageName;

        switch (launcher) {
            case "com.sec.android.app.launcher":
            case "com.lge.launcher2":
                return new BadgeCountUpdateProvider(context);
            default:
                return new DefaultBadgeProvider(context);
        }
    }
}
