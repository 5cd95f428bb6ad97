package com.bytedance.ee.bear.middleground_permission_export.model.doc

/** A document's public (link and external) permission. */
interface IDocPublicPermission
