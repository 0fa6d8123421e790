/*
 * Plays short sounds through one shared SoundPool that allows a single stream. Each beep variant
 * first installs a load-complete listener and then loads the sound resource. Once loading
 * finishes, the listener plays mVoiceId, so playback is asynchronous and the listener from the
 * last beep call decides the parameters. releaseBeeper frees the pool.
 */
package com.cylalix.smartpos.tysmartposapi.inner.helper;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.cylalix.smartpos.tysmartposapi.R;

public class BeeperHelper {
    private static BeeperHelper mBeeperHelper = null;
    private SoundPool mSoundPool;
    /**
     * Context from the first getInstance call; contexts passed later are ignored because the
     * instance already exists.
     */
    private final Context mContext;
    /**
     * Sample ID returned by the latest load; the listeners read it when loading completes.
     */
    private int mVoiceId;

    public static BeeperHelper getInstance(Context context) {
        if (mBeeperHelper == null) {
            synchronized (BeeperHelper.class) {
                if (mBeeperHelper == null) {
                    mBeeperHelper = new BeeperHelper(context);
                }
            }
        }
        return mBeeperHelper;
    }

    private BeeperHelper(Context context) {
        mContext = context;
        if (mSoundPool == null) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            // Max streams of 1 means at most one sound from this pool plays at a time.
            mSoundPool = new SoundPool.Builder()
                    .setMaxStreams(1)
                    .setAudioAttributes(audioAttributes)
                    .build();
        }

        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Play arguments are left volume, right volume, priority, loop count (0 plays
                // once) and rate (1 is normal speed).
                soundPool.play(mVoiceId, 1, 1, 1, 0, 1);
            }

        });
    }

    public void beep() {
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundPool.play(mVoiceId, 1, 1, 1, 0, 1);
            }

        });
        mVoiceId = mSoundPool.load(mContext, R.raw.beep, 1);
    }

    /**
     * loop is the number of extra repeats (-1 repeats until stopped), rate is playback speed
     * (SoundPool accepts 0.5 to 2.0), and voice sets the volume of both channels.
     */
    public void beep(final int loop, final float rate, final float voice) {
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundPool.play(mVoiceId, voice, voice, 1, loop, rate);
            }

        });
        mVoiceId = mSoundPool.load(mContext, R.raw.beep, 1);
    }

    /**
     * Same as the variant above, but loads resId instead of the built-in beep resource.
     */
    public void beep(final int resId, final int loop, final float rate, final float voice) {
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundPool.play(mVoiceId, voice, voice, 1, loop, rate);
            }

        });
        mVoiceId = mSoundPool.load(mContext, resId, 1);
    }

    public void releaseBeeper() {
        if (mSoundPool != null) {
            mSoundPool.release();
        }
    }

}
