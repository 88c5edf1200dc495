/*
 * Plays short sound effects through one SoundPool that allows up to five streams at once. The
 * constructor uses the builder API on Lollipop and later and the older constructor below that.
 * playSound loads a resource and plays it, and once ReleaseSounds has freed the pool, playSound
 * only prints the resulting exception.
 */
package com.pelbedor.golf.chipperwa4single.etc;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

public class SoundEffect {

    private SoundPool sounds;
    private final Context context;


    public SoundEffect(Context con) {
        this.context = con;


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createNewSoundPool();
        } else {
            createOldSoundPool();
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void createNewSoundPool() {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        sounds = new SoundPool.Builder()
                .setMaxStreams(5)
                .setAudioAttributes(attributes)
                .build();
    }

    @SuppressWarnings("deprecation")
    private void createOldSoundPool(){
        sounds = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
    }


    /**
     * Each call loads the resource again and plays it only after loading completes, because
     * SoundPool cannot play a sample before then. The listener is replaced on every call and plays
     * whichever sample finished, at full volume on both channels, with priority 0, no loop and
     * normal rate.
     */
    public void playSound(int resource_id) {
        try
        {
            final int id = sounds.load(context, resource_id, 1);

            sounds.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    soundPool.play(sampleId, 1, 1, 0, 0, 1);
                }
            });
        } catch(Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Setting the pool to null turns any later call into a no-op.
     */
    public void ReleaseSounds() {
        if(sounds != null) {
            sounds.release();
            sounds = null;
        }
    }




}
