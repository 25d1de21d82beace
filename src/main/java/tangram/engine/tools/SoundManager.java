/*
 * Plays game audio from asset files by integer slot id, 0 to 99. For each slot, load records
 * whether it is music and what its path is. Effects go into a SoundPool right away, while music is
 * opened on demand in one shared MediaPlayer, so only one music track plays at a time. playSound,
 * pauseSound and resumeSound use those per-slot arrays and currentLoopIndex, and releaseAll frees
 * both players. load must run for a slot before playSound uses it.
 */
package tangram.engine.tools;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.io.FileDescriptor;
import java.util.HashMap;

import yayo.net.game.mobile.YayoGameMidlet;

public final class SoundManager {
    private SoundPool soundPool;
    /**
     * Maps a slot id to the sample id returned by SoundPool.load. Only effect slots get an entry.
     */
    private HashMap<Integer, Integer> soundIds;
    private Context context;
    /**
     * Stream volume level read from AudioManager. playSound also passes it to SoundPool.play for
     * both channels.
     */
    int volume;
    private final int maxStreams = 5;
    /**
     * Holds the last stream id that SoundPool.play returned for each slot. A value of 0 means the
     * slot has no stream yet.
     */
    private int[] streamIds = new int[100];
    private int[] isMusic = new int[100];
    private int[] playCounts = new int[100];
    private String[] paths = new String[100];
    /**
     * -1 means no looping music; pauseSound and resumeSound stop and restart the music at any other
     * id, 0 included.
     */
    private int currentLoopIndex = -1;
    public MediaPlayer mediaPlayer;
    
    public SoundManager(Context ct) {
        context = ct;
        soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
        soundIds = new HashMap<Integer, Integer>();

        volume = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
                .getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Rereads the system level first, so changes made outside the game are kept, then raises it by
     * one step up to the maximum.
     */
    public final void volumeUp() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        int maxVolume = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (volume < maxVolume) {
            volume++;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    /**
     * For a music slot, this stops the shared player whatever track it holds and clears the loop
     * id, so resumeSound will not restart it. For an effect slot, it pauses that slot's last
     * stream.
     */
    public final void pauseSound(int id) {
        if (isMusic[id] == 1) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                currentLoopIndex = -1;
            }
        } else {
            soundPool.pause(streamIds[id]);
        }
    }

    public final void playSound(int id, int loop) {
        if (isMusic[id] == 1) {
            // 背景音效
            if (mediaPlayer != null && currentLoopIndex != id) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                currentLoopIndex = -1;
            }

            try {
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                    AssetFileDescriptor afd = YayoGameMidlet.ygm.getAssets()
                            .openFd(paths[id]);
                    FileDescriptor fd = afd.getFileDescriptor();
                    mediaPlayer.setDataSource(fd, afd.getStartOffset(),
                            afd.getLength());
                    afd.close();
                    mediaPlayer.prepare();

                    // A loop of -1 means endless play, and only then is the id kept for pauseSound
                    // and resumeSound.
                    if (loop == -1) {
                        mediaPlayer.setLooping(true);
                        currentLoopIndex = id;
                    } else {
                        mediaPlayer.setLooping(false);
                    }

                    mediaPlayer.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 对于特效来说，已有播放流且循环次数不为0时恢复播放，否则重新播放
            if (streamIds[id] > 0 && loop != 0) {
                soundPool.resume(streamIds[id]);
            } else {
                // loop is passed to SoundPool as its loop count, with priority 1 and normal rate.
                // The returned stream id is kept for later pause and resume.
                streamIds[id] = soundPool.play(soundIds.get(id), volume,
                        volume, 1, loop, 1.0f);
            }
        }
    }

    /**
     * id is used directly as an array index, so it must be 0 to 99. For music slots this method
     * only records the path.
     */
    public final void load(String path, byte bg, short id) {
        // 记录是否是背景音效
        isMusic[id] = bg;
        paths[id] = path;
        if (bg == 0) {
            try {
                AssetFileDescriptor afd = YayoGameMidlet.ygm.getResources().getAssets().openFd(paths[id]);
                soundIds.put((int) id, soundPool.load(afd, 1));
                afd.close();
                // Reloading a slot resets its stream id, so the next playSound starts a new stream
                // instead of resuming the old one.
                streamIds[id] = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works like volumeUp: rereads the level, lowers it by one and stops at 0.
     */
    public final void volumeDown() {

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (volume > 0) {
            volume--;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    public final void pauseSound() {
        // Keeps currentLoopIndex so resumeSound can start the same track again.
        if (currentLoopIndex >= 0 && mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Restarts the remembered looping track from its beginning, because pauseSound released the
     * player instead of pausing it.
     */
    public final void resumeSound() {
        if (currentLoopIndex >= 0 && isMusic[currentLoopIndex] == 1
                && mediaPlayer == null) {
            try {
                mediaPlayer = new MediaPlayer();
                AssetFileDescriptor afd = YayoGameMidlet.ygm.getAssets()
                        .openFd(paths[currentLoopIndex]);
                FileDescriptor fd = afd.getFileDescriptor();
                mediaPlayer.setDataSource(fd, afd.getStartOffset(),
                        afd.getLength());
                afd.close();
                mediaPlayer.prepare();
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void releaseAll() {
        // Every slot not marked as music is treated as an effect here.
        for (int i = 0; i < 100; i++) {
            if (isMusic[i] == 0) {
                soundPool.stop(streamIds[i]);
            }
        }

        soundPool.release();

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
    
}
