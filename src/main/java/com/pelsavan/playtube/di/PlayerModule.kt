package com.pelsavan.playtube.di

import android.content.Context
import android.os.Looper
import androidx.annotation.OptIn
import androidx.media3.common.AudioAttributes
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.upstream.BandwidthMeter
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.io.File
import javax.inject.Provider
import javax.inject.Qualifier
import javax.inject.Singleton
import okhttp3.OkHttpClient

/** The plain HTTP factory over the shared OkHttpClient (no cache). */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class HttpDataSourceFactory

/** The factory the player reads through: files, and HTTP through the video cache. */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class CachedDataSourceFactory

@OptIn(UnstableApi::class)
@Module
@InstallIn(SingletonComponent::class)
object PlayerModule {
    private const val CACHE_BYTES = 256L * 1024 * 1024

    // SimpleCache locks its folder for the whole process, so a second component (tests build
    // several) must reuse the instance instead of opening the folder again.
    private val caches = mutableMapOf<String, SimpleCache>()

    @Provides
    @Singleton
    fun provideBandwidthMeter(@ApplicationContext context: Context): BandwidthMeter =
        DefaultBandwidthMeter.Builder(context).build()

    @Provides
    @Singleton
    fun provideVideoCache(@ApplicationContext context: Context): SimpleCache {
        val dir = File(context.cacheDir, "media")
        return synchronized(caches) {
            caches.getOrPut(dir.absolutePath) {
                SimpleCache(dir, LeastRecentlyUsedCacheEvictor(CACHE_BYTES), StandaloneDatabaseProvider(context))
            }
        }
    }

    @Provides
    @Singleton
    @HttpDataSourceFactory
    fun provideHttpDataSourceFactory(okHttpClient: OkHttpClient): DataSource.Factory =
        OkHttpDataSource.Factory(okHttpClient)

    @Provides
    @Singleton
    @CachedDataSourceFactory
    fun provideDataSourceFactory(
        @ApplicationContext context: Context,
        @HttpDataSourceFactory httpDataSourceFactory: DataSource.Factory,
        bandwidthMeter: BandwidthMeter,
        cache: Provider<SimpleCache>
    ): DataSource.Factory {
        // The cache opens on the first network read, not when the player is built.
        val cached = DataSource.Factory {
            CacheDataSource.Factory()
                .setCache(cache.get())
                .setUpstreamDataSourceFactory(httpDataSourceFactory)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
                .createDataSource()
        }
        // DefaultDataSource sends file:// (downloads) straight to disk and the rest to the cache.
        return DefaultDataSource.Factory(context, cached).setTransferListener(bandwidthMeter.transferListener)
    }

    @Provides
    @Singleton
    fun provideExoPlayer(
        @ApplicationContext context: Context,
        @CachedDataSourceFactory dataSourceFactory: DataSource.Factory
    ): ExoPlayer = ExoPlayer.Builder(context)
        .setMediaSourceFactory(DefaultMediaSourceFactory(dataSourceFactory))
        .setAudioAttributes(AudioAttributes.DEFAULT, true)
        .setHandleAudioBecomingNoisy(true)
        .setLooper(Looper.getMainLooper())
        .build()
}
