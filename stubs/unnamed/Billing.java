/*
 * Holds a purchase flag that only setPaidForTest changes.
 */
package unnamed;

import android.app.Activity;

/**
 * Stand-in for the store's billing: nothing is bought, so it answers unpaid. Only a test may set
 * a purchase, through setPaidForTest.
 */
public enum Billing {
    INSTANCE;

    private volatile boolean paid;

    /**
     * Would connect the billing client to the activity; the stand-in has no store to reach.
     */
    public void attach(final Activity activity) {
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaidForTest(final boolean paid) {
        this.paid = paid;
    }
}
