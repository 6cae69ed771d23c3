/*
 * Maps each domain repository interface to its data-layer implementation, so callers depend only
 * on the interfaces. Every binding is singleton-scoped in the application component.
 */
package com.pelsavan.playtube.di

import com.pelsavan.playtube.data.repository.DataManagerRepositoryImpl
import com.pelsavan.playtube.data.repository.DownloadRepositoryImpl
import com.pelsavan.playtube.data.repository.LibraryRepositoryImpl
import com.pelsavan.playtube.data.repository.SearchRepositoryImpl
import com.pelsavan.playtube.data.repository.SponsorBlockRepositoryImpl
import com.pelsavan.playtube.data.repository.UpdateRepositoryImpl
import com.pelsavan.playtube.data.repository.VideoRepositoryImpl
import com.pelsavan.playtube.domain.repository.DataManagerRepository
import com.pelsavan.playtube.domain.repository.DownloadRepository
import com.pelsavan.playtube.domain.repository.LibraryRepository
import com.pelsavan.playtube.domain.repository.SearchRepository
import com.pelsavan.playtube.domain.repository.SponsorBlockRepository
import com.pelsavan.playtube.domain.repository.UpdateRepository
import com.pelsavan.playtube.domain.repository.VideoRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class RepositoryModule {
    @Binds @Singleton
    abstract fun bindLibraryRepository(impl: LibraryRepositoryImpl): LibraryRepository

    @Binds @Singleton
    abstract fun bindVideoRepository(impl: VideoRepositoryImpl): VideoRepository

    @Binds @Singleton
    abstract fun bindDownloadRepository(impl: DownloadRepositoryImpl): DownloadRepository

    /**
     * SearchRepositoryImpl needs the NewPipe initializer, which Hilt resolves when the binding is
     * first used.
     */
    @Binds @Singleton
    abstract fun bindSearchRepository(impl: SearchRepositoryImpl): SearchRepository

    @Binds @Singleton
    abstract fun bindDataManagerRepository(impl: DataManagerRepositoryImpl): DataManagerRepository

    @Binds @Singleton
    abstract fun bindUpdateRepository(impl: UpdateRepositoryImpl): UpdateRepository

    /**
     * This implementation and the update repository both receive the Ktor client from
     * NetworkModule.
     */
    @Binds @Singleton
    abstract fun bindSponsorBlockRepository(impl: SponsorBlockRepositoryImpl): SponsorBlockRepository
}
