/*
 * Dagger module that provides MyAI's user-scoped services. It builds a RucketService from Rucket
 * and passes that same instance into both managers along with passport and repository
 * dependencies. Each manager is registered with UserLifecycleRegistry inside apply, so the
 * registered object is the same instance Dagger hands out.
 */
package com.ss.android.lark.myai

import com.ss.android.lark.myai.experienceplan.ExperiencePlanManager
import com.ss.android.lark.myai.repo.KvRepository
import com.ss.android.lark.myai.repo.UsableRepository
import com.ss.android.lark.myai.service.RucketService
import com.ss.android.lark.passportc.api.PassportService
import com.ss.android.lark.passportc.api.UserLifecycleRegistry
import com.ss.android.lark.passportc.dwarf.UserScope

import dagger.Module
import dagger.Provides

import featuregate.FeatureGateService
import rucket.Rucket

@Module
object MyAIModule {

    @UserScope
    @Provides
    fun provideRucketService(rucket: Rucket): RucketService {
        // rucket.create builds an implementation from the interface class. Because the binding is
        // @UserScope, both managers below share one instance per user scope.
        return rucket.create(RucketService::class.java)
    }

    @UserScope
    @Provides
    fun provideExperiencePlanManager(
        passportService: PassportService,
        rucketService: RucketService
    ): ExperiencePlanManager {
        return ExperiencePlanManager(
            passportService,
            rucketService
        ).apply {
            // apply returns the receiver, so the manager is registered before it reaches the graph
            // and no unregistered copy is handed out.
            UserLifecycleRegistry.register(this)
        }
    }

    @UserScope
    @Provides
    fun provideMyAIInfoManager(
        fgService: FeatureGateService,
        passportService: PassportService,
        passportDependency: PassportDependency,
        rucketService: RucketService,
        kvRepo: KvRepository,
        usableRepository: UsableRepository
    ): MyAIInfoManager {
        // Arguments are positional and must match the MyAIInfoManager constructor order.
        return MyAIInfoManager(
            fgService,
            passportService,
            passportDependency,
            rucketService,
            kvRepo,
            usableRepository
        ).apply {
            UserLifecycleRegistry.register(this)
        }
    }
}
