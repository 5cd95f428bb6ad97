package com.bytedance.ee.bear.middleground.permission.external

/** The scene (sharing, exporting, copying) that a secret-level filter is asked for. */
class SceneType
