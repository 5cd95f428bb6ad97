package com.bytedance.ee.bear.bitable.common.model.field

/** A bitable field's type, with its composite sub-type. */
class FieldCompositeType
