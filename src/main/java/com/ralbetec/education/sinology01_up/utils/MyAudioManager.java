/*
 * Plays raw sound resources through Android's MediaPlayer and keeps the live players in one list,
 * which the pause, resume and stop methods walk over. Looping background players stay in the list
 * until stopAndRelease. One-shot sounds remove and release themselves when they finish, and any
 * player removes itself on error. After stopAndRelease the list is empty and playSong can add new
 * players. Static helpers read or change the music stream volume through the system AudioManager.
 */
package com.ralbetec.education.sinology01_up.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.util.ArrayList;

/**
 * Holds every player made by playSong, until it finishes or fails, so all can be paused, resumed
 * and released together.
 */
public class MyAudioManager {

    /**
     * Holds the live players in the order they were added. Listeners remove entries, so the index
     * loops below read the list's current size on every pass.
     */
    private ArrayList<MediaPlayer> mediaPlayers;
    private Context context;

    public MyAudioManager(Context context) {
        this.context = context;
        mediaPlayers = new ArrayList<>();
    }


    /**
     * Creates and registers a player but does not start it. Playback begins only on the next
     * resumePlayBackgroundSong call, which starts every player that is not already playing.
     */
    public void playSong(int resid, final boolean isBackgroundMusic) {
        try {
            MediaPlayer mp = MediaPlayer.create(context, resid);
            if (isBackgroundMusic) {
                mp.setLooping(true);
            } else {
                // A finished sound leaves the list, so a later resume does not play it again.
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayers.remove(mediaPlayer);
                        mediaPlayer.release();
                    }
                });
            }
            mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    // The released player leaves the list, so pause, resume and stop skip it.
                    mediaPlayers.remove(mediaPlayer);
                    try{
                        mediaPlayer.release();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning false tells MediaPlayer the error was not handled, so it then
                    // calls the completion listener, if one was set.
                    return false;
                }
            });
            if (mediaPlayers != null) {
                mediaPlayers.add(mp);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void resumePlayBackgroundSong( boolean seekToZero) {

        if (mediaPlayers!= null && mediaPlayers.size() >0) {
            for (int i=0; i<mediaPlayers.size(); i++) {
                MediaPlayer mp = mediaPlayers.get(i);
                // With seekToZero set, looping background tracks restart from the beginning, while
                // one-shot sounds carry on from where they paused.
                if (seekToZero && mp.isLooping()) {
                    mp.seekTo(0);
                }
                // Only players that are not playing are started, so calling this twice in a row
                // leaves running sounds untouched.
                if (!mp.isPlaying()) {
                    mp.start();
                }

            }
        }

    }

    public void pausePlaySong() {
        if (mediaPlayers!= null && mediaPlayers.size() >0) {
            for (int i=0; i<mediaPlayers.size(); i++) {
                MediaPlayer mp = mediaPlayers.get(i);
                // Players that are already paused or idle are skipped, and they stay in the list
                // so a later resume can start them.
                if (mp.isPlaying()) {
                    mp.pause();
                }

            }
        }

    }

    public void stopAndRelease() {
        if (mediaPlayers!= null && mediaPlayers.size() >0) {
            for (int i=0; i<mediaPlayers.size(); i++) {
                MediaPlayer mp = mediaPlayers.get(i);
                mp.stop();
                mp.release();
            }
        }
        // Emptying the list keeps later pause or resume calls from reaching players that were just
        // released.
        mediaPlayers.clear();
    }

    public static int getStreamVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static void setStreamVolume(Context context, int index){
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Passing 0 as flags sets the music volume without showing the system volume panel or
        // playing a feedback sound.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
    }

    public static void adjustVolume(Context context, int direction) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The direction is an AudioManager adjust constant such as ADJUST_RAISE or ADJUST_LOWER,
        // which moves the music volume by one step.
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, 0);
    }

    /**
     * Gives the top of the index range that setStreamVolume accepts for the music stream.
     */
    public static int getStreamMaxVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }
}
