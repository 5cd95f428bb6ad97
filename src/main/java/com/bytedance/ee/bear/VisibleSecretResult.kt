package com.bytedance.ee.bear

/** Whether a document's secret level is visible to the user, as the server answers it. */
class VisibleSecretResult
