/*
 * Sets the launcher badge count through the provider that BadgeProviderFactory picks for the given
 * context, and reports every unsupported case as BadgesNotSupportedException.
 */
package briradex.ecoyouulsan;

import android.content.Context;

import briradex.ecoyouulsan.providers.BadgeProvider;
import briradex.ecoyouulsan.providers.BadgeProviderFactory;

public class Badges {
    public static void setBadge(Context context, int count) throws BadgesNotSupportedException {
        if(context == null) {
            throw new BadgesNotSupportedException();
        }
        BadgeProviderFactory factory = new BadgeProviderFactory(context);
        BadgeProvider badgeProvider = factory.getBadgeProvider();

        try {
            badgeProvider.setBadge(count);
        } catch (UnsupportedOperationException e) {
            throw new BadgesNotSupportedException();
        }
    }

    public static void removeBadge(Context context) throws BadgesNotSupportedException {
        // Clearing is a zero count, so it goes through the same provider lookup and error mapping.
        setBadge(context, 0);
    }
}
