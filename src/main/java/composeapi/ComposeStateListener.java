package composeapi;

import android.os.Bundle;

/** What the compose screen's host tells its view of the screen's life. */
public interface ComposeStateListener {
    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onPreNewIntent();

    void onResumeView();

    void onPageHidden();
}
