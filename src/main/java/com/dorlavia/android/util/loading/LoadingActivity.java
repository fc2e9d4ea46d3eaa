/*
 * Sends the user straight on to the package's MainActivity, then closes itself.
 */
package com.dorlavia.android.util.loading;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher activity: opens the package's MainActivity and finishes.
 */
public class LoadingActivity extends Activity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The class is named by string in this package; if no such activity is declared,
        // startActivity throws.
        startActivity(new Intent().setClassName(this, getPackageName() + ".MainActivity"));
        // Finishing removes this screen from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }
}
