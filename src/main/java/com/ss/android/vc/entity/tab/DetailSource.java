package com.ss.android.vc.entity.tab;

/**
 * Where a tab detail came from: the copy kept from an earlier load, or the server.
 */
public enum DetailSource {
    CACHE, SERVER
}
