/*
 * Supplies the objects AppComponent injects: the Application as Context, one repository per data
 * area and a NavigationHelper, each built from that Context. Every provider except the posts
 * repository is @Singleton, so within one component those are created once and reused.
 */
package com.selvovia.woa.di

import android.app.Application
import android.content.Context

import com.selvovia.woa.application.NavigationHelper
import com.selvovia.woa.data.activities.ActivityRepository
import com.selvovia.woa.data.activitysummary.ActivitySummaryRepository
import com.selvovia.woa.data.entries.EntriesRepository
import com.selvovia.woa.data.file.ImageRepository
import com.selvovia.woa.data.friends.FriendshipRepository
import com.selvovia.woa.data.notifications.NotificationRepository
import com.selvovia.woa.data.posts.PostsRepository
import com.selvovia.woa.data.promotion.PromotionRepository
import com.selvovia.woa.data.resources.ContentRepository
import com.selvovia.woa.data.user.UserRepository

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

/**
 * The module must be passed in as an instance because provideContext reads the Application stored
 * at construction.
 */
@Module
class AppModule(private val app: Application) {

    // App
    @Provides
    @Singleton
    fun provideContext(): Context = app

    // Repositories
    @Provides
    @Singleton
    fun provideUserRepository(context: Context) = UserRepository(context)

    @Provides
    @Singleton
    fun providePromotionRepository(context: Context) = PromotionRepository(context)

    /**
     * Dagger keys bindings by return type, so this supplies ImageRepository whatever the method is
     * named.
     */
    @Provides
    @Singleton
    fun provideFileRepository(context: Context) = ImageRepository(context)

    @Provides
    @Singleton
    fun provideFriendshipRepository(context: Context) = FriendshipRepository(context)

    @Provides
    @Singleton
    fun provideActivitySummaryRepository(context: Context) = ActivitySummaryRepository(context)

    @Provides
    @Singleton
    fun provideEntriesRepository(context: Context) = EntriesRepository(context)

    @Provides
    @Singleton
    fun provideActivitiesRepository(context: Context) = ActivityRepository(context)

    @Provides
    @Singleton
    fun provideContentRepository(context: Context) = ContentRepository(context)

    @Provides
    fun providePostsRepository(context: Context) = PostsRepository(context)

    @Provides
    @Singleton
    fun provideNotificationRepository(context: Context) = NotificationRepository(context)

    // Navigation
    @Provides
    @Singleton
    fun provideNavigationHelper(context: Context) = NavigationHelper(context)
}
