/*
 * Provides the app-wide Coil image loader. It fetches images over the shared OkHttpClient and
 * crossfades them in as they load.
 */
package com.pelsavan.playtube.di

import android.content.Context
import coil3.ImageLoader
import coil3.network.okhttp.OkHttpNetworkFetcherFactory
import coil3.request.crossfade
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient

/**
 * Installed in the singleton component, so a single loader serves the whole app.
 */
@Module
@InstallIn(SingletonComponent::class)
object CoilModule {
    /** Images load through the app's OkHttpClient, so its proxy settings apply to them too. */
    @Provides
    @Singleton
    fun provideImageLoader(@ApplicationContext context: Context, okHttpClient: OkHttpClient): ImageLoader =
        ImageLoader.Builder(context)
            .components { add(OkHttpNetworkFetcherFactory(okHttpClient)) }
            .crossfade(true)
            .build()
}
