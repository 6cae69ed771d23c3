/*
 * Builds the shared OkHttp client, whose proxy is chosen per connection from user preferences. It
 * also wraps that client in a Ktor client that decodes JSON.
 */
package com.pelsavan.playtube.di

import com.pelsavan.playtube.data.local.PreferencesManager
import com.pelsavan.playtube.data.network.PreferenceProxySelector
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit
import javax.inject.Singleton

/**
 * Connection attempts give up after 15 seconds, and reads give up after 30 seconds without data.
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /** One client for the extractor, the player, downloads and Ktor, so they share connections. */
    @Provides
    @Singleton
    fun provideOkHttpClient(preferencesManager: PreferencesManager): OkHttpClient = OkHttpClient.Builder()
        .proxySelector(PreferenceProxySelector(preferencesManager))
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .followRedirects(true)
        .build()

    /**
     * The Ktor client uses the provided OkHttpClient instead of building its own, so the proxy
     * selector and timeouts apply to Ktor requests as well.
     */
    @Provides
    @Singleton
    fun provideHttpClient(okHttpClient: OkHttpClient): HttpClient = HttpClient(OkHttp) {
        engine { preconfigured = okHttpClient }
        install(ContentNegotiation) {
            // ignoreUnknownKeys lets responses carry fields the data classes do not declare.
            // isLenient accepts relaxed JSON such as unquoted strings.
            json(Json { ignoreUnknownKeys = true; isLenient = true })
        }
    }
}
