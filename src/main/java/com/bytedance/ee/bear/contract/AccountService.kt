package com.bytedance.ee.bear.contract

/** The docs module's account service, by the types its callers use. */
interface AccountService {
    /** A signed-in docs account. */
    class Account
}
