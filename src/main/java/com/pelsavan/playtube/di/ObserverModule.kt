/*
 * Makes NetworkConnectivityObserver the single ConnectivityObserver for the whole app.
 */
package com.pelsavan.playtube.di

import com.pelsavan.playtube.utils.ConnectivityObserver
import com.pelsavan.playtube.utils.NetworkConnectivityObserver
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class ObserverModule {
    /**
     * Hilt creates the implementation itself, so NetworkConnectivityObserver must have an
     * injectable constructor.
     */
    @Binds
    @Singleton
    abstract fun bindConnectivityObserver(impl: NetworkConnectivityObserver): ConnectivityObserver
}
