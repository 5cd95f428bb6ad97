/*
 * A singleton that gives out two lambdas. One is an event listener that writes each event and its
 * context to the debug log. The other is a context wrapper that applies the locale from
 * LanguageSettings to a context's configuration.
 */
package languagehook;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.ss.android.lark.language.service.impl.LanguageSettings;

import java.util.Locale;

/**
 * Puts the app's chosen language into the contexts that Activities create.
 */
public class LanguageHookManager {
    private static final LanguageHookManager sInstance = new LanguageHookManager();

    public static LanguageHookManager getInstance() {
        return sInstance;
    }

    public EventListener getEventListener() {
        return (event, context) -> Log.d("LanguageHook", event + " " + context);
    }

    public ContextWrapper getContextWrapper() {
        return context -> {
            Locale locale = LanguageSettings.getLocale();
            if (locale == null) {
                // When no locale is chosen, the context is returned unchanged.
                return context;
            }
            // The configuration is copied so that the given context's resources stay as they are.
            // createConfigurationContext then returns a new context built over that copy.
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            configuration.setLocale(locale);
            return context.createConfigurationContext(configuration);
        };
    }

    public interface EventListener {
        void onEvent(String event, Context context);
    }

    public interface ContextWrapper {
        Context wrap(Context context);
    }
}
