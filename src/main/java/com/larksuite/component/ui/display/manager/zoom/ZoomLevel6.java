package com.larksuite.component.ui.display.manager.zoom;

/** The app's display zoom levels, from the smallest to the largest text. */
public enum ZoomLevel6 {
    SMALL, NORMAL, LARGE1, LARGE2, LARGE3, LARGE4
}
