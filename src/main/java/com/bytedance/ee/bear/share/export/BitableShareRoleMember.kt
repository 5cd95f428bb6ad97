package com.bytedance.ee.bear.share.export

/** A member of a base's share role. */
class BitableShareRoleMember
