/*
 * Dagger module that builds the feed singletons: repository, settings, source, controller, data
 * cache and status machine. Each provider constructs its implementation from the same
 * PassportClient and PassportAccessor and registers the new instance with PassportRegistry before
 * returning it. Because every provider is scoped @Singleton, Dagger runs each one at most once per
 * component, so each instance is registered once.
 */
package com.ss.android.lark.feed.app.refactor.controller

import com.ss.android.lark.feed.app.group.feed.FeedDataCache
import com.ss.android.lark.feed.app.group.feed.datacache.FeedDataCacheImpl
import com.ss.android.lark.feed.app.refactor.impl.FeedRepositoryImpl
import com.ss.android.lark.feed.app.refactor.impl.FeedSettingsImpl
import com.ss.android.lark.feed.app.refactor.impl.FeedSourceImpl
import com.ss.android.lark.passportc.api.PassportClient
import com.ss.android.lark.passportc.api.PassportRegistry
import com.ss.android.lark.passportc.internal.PassportAccessor
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import lp3.FeedSettings
import sn3.FeedStatusMachine
import sn3.FeedStatusMachineImpl
import up3.FeedRepository
import up3.FeedSource

/**
 * Declared as an object, so Dagger calls these provider methods on a single instance and the
 * module never needs to be constructed.
 */
@Module
object FeedModule {
    @Singleton
    @Provides
    fun provideFeedRepository(
        passport: PassportClient,
        accessor: PassportAccessor
    ): FeedRepository =
        FeedRepositoryImpl(passport, accessor).also {
            // Registration happens inside also, so the instance is already registered when Dagger
            // hands it to anyone. Removing this call would leave the instance unknown to
            // PassportRegistry.
            PassportRegistry.register(it)
        }

    @Provides
    @Singleton
    fun provideFeedSettings(
        passport: PassportClient,
        accessor: PassportAccessor
    ): FeedSettings =
        FeedSettingsImpl(passport, accessor).also {
            PassportRegistry.register(it)
        }

    @Singleton
    @Provides
    fun provideFeedSource(
        passport: PassportClient,
        accessor: PassportAccessor
    ): FeedSource =
        FeedSourceImpl(passport, accessor).also {
            PassportRegistry.register(it)
        }

    @Provides
    @Singleton
    fun provideFeedController(
        passport: PassportClient,
        accessor: PassportAccessor
    ): FeedController =
        FeedControllerImpl(passport, accessor).also {
            PassportRegistry.register(it)
        }

    @Provides
    @Singleton
    fun provideFeedDataCache(
        passport: PassportClient,
        accessor: PassportAccessor
    ): FeedDataCache =
        FeedDataCacheImpl(passport, accessor).also {
            PassportRegistry.register(it)
        }

    @Provides
    @Singleton
    fun provideFeedStatusMachine(
        passport: PassportClient,
        accessor: PassportAccessor
    ): FeedStatusMachine =
        FeedStatusMachineImpl(passport, accessor).also {
            PassportRegistry.register(it)
        }
}
