package com.bytedance.ee.bear.middleground.permission.collaborator.invite

/** A request to transfer a document's ownership. */
class TransferApplyInfo
