/*
 * Names the four flash states; the preferences code relies on their ordinal order.
 */
package com.dorlavia.android.util.camera.flash;

/**
 * The flash modes, in the order that the preferences screen reads their ordinals: OFF and AUTO
 * show the flash row unchecked, UNSUPPORTED hides it and ON shows it checked.
 */
public enum FlashMode {
    OFF, UNSUPPORTED, AUTO, ON
}
