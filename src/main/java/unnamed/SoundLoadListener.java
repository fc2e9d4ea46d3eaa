/*
 * Reacts to SoundPool load results by removing a failed sound's entry from the shared SoundHolder
 * map. Later play calls then find no id for that key and stay silent.
 */
package unnamed;

import android.media.SoundPool;

/**
 * Forgets a sound whose load failed, so that it is never played.
 */
public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

    public final SoundHolder holder;

    public SoundLoadListener(final SoundHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLoadComplete(final SoundPool soundPool, final int sampleId, final int status) {
        // Uses the same monitor as SoundHolder.play, so a lookup never sees the map part-way
        // through a removal.
        synchronized (holder) {
            final int index = holder.soundIds.indexOfValue(sampleId);
            // A non-zero status means the load failed. Searching by value finds the key that held
            // this sample, and only such a found entry is removed.
            if (status != 0 && index >= 0) {
                holder.soundIds.removeAt(index);
            }
        }
    }
}
