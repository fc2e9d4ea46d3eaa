/*
 * Declares no members, so it behaves exactly as LoadingActivity.
 */
package com.dorlavia.gaslighter.free;

import com.dorlavia.android.util.loading.LoadingActivity;

public class Launcher extends LoadingActivity {

}
