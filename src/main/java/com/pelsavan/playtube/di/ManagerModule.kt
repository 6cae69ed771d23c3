package com.pelsavan.playtube.di

import com.pelsavan.playtube.ui.screens.player.MiniPlayerManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object ManagerModule {
    // One instance for the activity and the player view model.
    @Provides
    @Singleton
    fun provideMiniPlayerManager(): MiniPlayerManager = MiniPlayerManager()
}
