package com.bytedance.ee.bear.middleground.permission.collaborator.invite

/** Receives a document's invite information. */
interface InviteCallback
