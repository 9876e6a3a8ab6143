/*
 * Base for badge strategies: it keeps the Context for subclasses, whose setBadge either shows the
 * count or throws UnsupportedOperationException.
 */
package briradex.ecoyouulsan.providers;

import android.content.Context;

public abstract class BadgeProvider {
    protected final Context context;

    public BadgeProvider(Context context) {
        this.context = context;
    }

    public abstract void setBadge(int count) throws UnsupportedOperationException;
}
