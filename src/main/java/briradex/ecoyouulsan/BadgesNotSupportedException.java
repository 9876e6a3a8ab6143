/*
 * Checked exception for launchers that cannot show an icon badge.
 */
package briradex.ecoyouulsan;

public class BadgesNotSupportedException extends Exception {
    public BadgesNotSupportedException() {
        super("Badges are not supported on this launcher");
    }
}
