/*
 * Broadcast receiver that plays the bundled alert sound on each broadcast. It first stops and
 * releases any player this instance still holds.
 */
package br.com.telletec.taxion.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import br.com.telletec.taxion.nm.R;

import common.text.StringUtils;

public class BdcAlert extends BroadcastReceiver {
    public MediaPlayer player;

    /**
     * Errors while stopping are logged, not thrown. player is set to null only after release
     * succeeds.
     */
    public void stopPlayer() {
        try {
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
                player = null;
            }
        } catch (Exception e) {
            StringUtils.logError(e, StringUtils.newBuilder("stop: "), "CtrAudio");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            stopPlayer();
            player = MediaPlayer.create(context, R.raw.alert);
            player.start();
        } catch (Exception ignored) {
        }
    }
}
