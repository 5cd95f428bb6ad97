/*
 * Registers My AI at start-up in three places. The service locator gets a per-scope factory for
 * ApiEntryPoint, which builds one MyAIApiImpl from the scope's Rucket and session. It also gets a
 * factory that has the scope's Rucket create MyAIService. Claymore gets a MyAIApiProxy factory
 * that registers each new proxy with Permission.
 */
package com.ss.android.lark.myai

import android.content.Context
import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.ss.android.lark.featuregating.FeatureGating
import com.ss.android.lark.myai.api.MyAIApi
import com.ss.android.lark.myai.api.MyAIApiImpl
import com.ss.android.lark.myai.api.MyAIApiProxy
import com.ss.android.lark.myai.export.MyAIService
import com.ss.android.lark.myai.repo.KvRepository
import com.ss.android.lark.myai.repo.UsableRepository
import com.ss.android.lark.passportc.api.Permission
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.passportc.internal.UserScopes
import featuregate.FeatureGateService
import locator.ServiceLocator
import rucket.Rucket

/**
 * My AI's services at the app's start: each user's My AI made in the user's scope from MyAIModule,
 * the API that follows the signed-in user in the service registry, and the user's My AI service on
 * the native core.
 */
object MyAIServices {
    fun register(context: Context) {
        ServiceLocator.bind(MyAIApiImpl.ApiEntryPoint::class.java) { scope ->
            val rucketService = MyAIModule.provideRucketService(scope.get(Rucket::class.java))
            // One UsableRepository is shared between the info manager and the API, so the state
            // the manager writes is what observeSceneState returns.
            val usableRepository = UsableRepository()
            // Preferences are named "myai_" plus the user id, so each user's stored values stay
            // apart; for example, user 42 gets "myai_42". The gate check is passed to
            // FeatureGating's instance.
            val api = MyAIApiImpl(
                MyAIModule.provideMyAIInfoManager(
                    FeatureGateService { FeatureGating.getInstance().isEnable(it) }, PassportImpl, PassportDependency(scope.session), rucketService,
                    KvRepository(context.getSharedPreferences("myai_" + scope.session.userId, Context.MODE_PRIVATE)), usableRepository
                ),
                MyAIModule.provideExperiencePlanManager(PassportImpl, rucketService),
                rucketService,
                usableRepository
            )
            object : MyAIApiImpl.ApiEntryPoint {
                override fun myAIApi() = api
            }
        }
        ServiceLocator.bind(MyAIService::class.java) { scope -> scope.get(Rucket::class.java).create(MyAIService::class.java) }
        ClaymoreServiceLoader.register(MyAIApi::class.java) { MyAIApiProxy(PassportImpl, UserScopes).also { Permission.register(it) } }
    }
}
