package com.ss.android.vc.meeting.module.multi.whiteboard

/**
 * A whiteboard contract as the gallery's routes reach it.
 */
interface GalleryRouter
