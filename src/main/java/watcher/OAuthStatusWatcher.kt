package watcher

/** The OAuth status push listener, under the name that the OAuth login page uses. */
typealias OAuthStatusWatcher = wk4.OAuthStatusListener
