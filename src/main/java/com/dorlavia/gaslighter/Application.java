/*
 * Application startup stores a new ConfigHolder, built with initial state 0, in AppGlobals.config.
 */
package com.dorlavia.gaslighter;

import unnamed.AppGlobals;
import unnamed.ConfigHolder;

public class Application extends android.app.Application {

	public static final int INITIAL_STATE = 0;

	@Override
	public final void onCreate() {
		super.onCreate();
		AppGlobals.config = new ConfigHolder(INITIAL_STATE);
	}
}
