/*
 * Holds one shared SoundPool with two loaded beeps, played once at 10% volume. loadSounds must run
 * before either beep, since the beeps use the pool without a null check; calling it again while
 * loaded does nothing.
 */
package cz.calnora.elio.vrpdriver;

import android.content.Context;
import android.media.SoundPool;

public final class Sounds {
    private static final int MAX_SOUND_STREAMS = 2;
    private static final float VOLUME = 0.1f;
    private static SoundPool soundPool;
    private static int sndOk;
    private static int sndErr;

    private Sounds() {
    }

    public static void loadSounds(Context context) {
        if (soundPool != null) return;

        soundPool=new SoundPool.Builder().setMaxStreams(MAX_SOUND_STREAMS).build();
        sndOk = soundPool.load(context, R.raw.beep, 1);
        sndErr = soundPool.load(context, R.raw.beep2, 1);
    }

    public static void beep1() {
        // Plays once (loop 0) at normal rate; SoundPool loads asynchronously, so a beep right
        // after loadSounds may be silent.
        soundPool.play(sndOk, VOLUME, VOLUME, 1, 0, 1.0f);
    }

    public static void beep2() {
        soundPool.play(sndErr, VOLUME, VOLUME, 1, 0, 1.0f);
    }

    /**
     * Clears soundPool after release, so a later loadSounds call will load it again.
     */
    public static void releaseSounds() {
        if (soundPool == null) return;
        soundPool.release();
        soundPool = null;
    }
}
