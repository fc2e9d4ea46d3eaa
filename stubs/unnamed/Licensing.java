package unnamed;

import android.content.Context;

/**
 * Stand-in for the licence check: paid only when the billing stand-in says so.
 */
public final class Licensing {

    /**
     * Ignores the context and reads Billing's flag.
     */
    public static boolean isPaid(final Context context) {
        return Billing.INSTANCE.isPaid();
    }
}
