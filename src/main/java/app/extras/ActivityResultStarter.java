/*
 * Abstracts launching an Android Intent that carries a request code so the caller can match the
 * result later.
 */
package app.extras;

import android.content.Intent;

public interface ActivityResultStarter {
    void startActivityForResult(Intent intent, int requestCode);
}
