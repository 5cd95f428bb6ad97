package com.bytedance.ee.bear.middleground.permission.external

/** The kind of entity (document, folder, wiki node) that a permission rule is about. */
class EntityType
