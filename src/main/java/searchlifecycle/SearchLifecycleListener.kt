package searchlifecycle

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View

/**
 * Hears the search page's lifecycle, as its fragment passes it on.
 */
interface SearchLifecycleListener {
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {}
    fun onResume() {}
    fun onPause() {}
    fun onDestroy() {}
    fun onConfigurationChanged(newConfig: Configuration) {}
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}
