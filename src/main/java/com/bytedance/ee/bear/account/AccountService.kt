package com.bytedance.ee.bear.account

/**
 * The docs module's view of the signed-in account's server environment.
 */
interface AccountService {
    fun loginEnv(): Int

    fun oldEnv(): Int
}

/** The app's account service: the app is built for the release environment. */
class AccountServiceImpl : AccountService {
    override fun loginEnv() = ENV_RELEASE

    override fun oldEnv() = ENV_RELEASE

    companion object {
        const val ENV_RELEASE = 1
    }
}
