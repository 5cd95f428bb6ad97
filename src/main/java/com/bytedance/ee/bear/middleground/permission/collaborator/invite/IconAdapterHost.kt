package com.bytedance.ee.bear.middleground.permission.collaborator.invite

/** The screen that an invite of collaborators reports back to. */
interface IconAdapterHost
