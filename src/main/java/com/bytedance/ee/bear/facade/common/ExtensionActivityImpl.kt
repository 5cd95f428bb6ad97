package com.bytedance.ee.bear.facade.common

import androidx.appcompat.app.AppCompatActivity

/**
 * An activity that a document extension runs in.
 */
class ExtensionActivityImpl(val activity: AppCompatActivity)
