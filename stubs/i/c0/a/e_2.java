// Stands in for the obfuscated name of com.media.player.PlayStateListener (not in the tree): a(uri) = onStop,
// b(uri) = onComplete, c(uri) = onStart.
package i.c0.a;

import android.net.Uri;

public interface e_2 {
    void a(Uri uri);
    void b(Uri uri);
    void c(Uri uri);
}
