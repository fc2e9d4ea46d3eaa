/*
 * Keeps a SoundPool and a key-to-sound-id map, and plays a sound by key while holding the object's
 * lock.
 */
package unnamed;

import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * A sound pool and the ids of the sounds loaded in it, by key.
 */
public final class SoundHolder {

    public SoundPool soundPool;

    public SparseIntArray soundIds;

    public int loadedCount;

    /**
     * Plays the sound loaded under the key, if any.
     */
    public synchronized void play(final int key) {
        // A null map and an absent key both give 0, which SoundPool never uses as a loaded sound
        // id, so 0 means there is nothing to play.
        final int soundId = soundIds == null ? 0 : soundIds.get(key);
        if (soundPool != null && soundId != 0) {
            // Plays at full left and right volume, with priority 1, no loop and normal rate.
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }
}
