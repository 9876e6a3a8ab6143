/*
 * Fallback strategy for any launcher that BadgeProviderFactory does not match; its setBadge always
 * throws UnsupportedOperationException.
 */
package briradex.ecoyouulsan.providers;

import android.content.Context;

/** For launchers that take no badge count. */
public class DefaultBadgeProvider extends BadgeProvider {
    public DefaultBadgeProvider(Context context) {
        super(context);
    }

    @Override
    public void setBadge(int count) {
        throw new UnsupportedOperationException();
    }
}
