// Stands in for the ring player library's com.media.player.PlayStateListener (not in the tree): what a player
// reports about one sound.
package com.media.player;

import android.net.Uri;

public interface PlayStateListener {
    void onStart(Uri uri);
    void onComplete(Uri uri);
    void onStop(Uri uri);
}
