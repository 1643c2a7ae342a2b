/*
 * Sets up app-wide debugging and ThreeTen date-time support when the process starts, then builds
 * the Dagger component graph and exposes it through a companion property that other classes inject
 * from.
 */
package com.selvovia.woa.application

import android.app.Application

import com.facebook.stetho.Stetho
import com.selvovia.woa.di.AppComponent
import com.selvovia.woa.di.AppModule
import com.selvovia.woa.di.DaggerAppComponent
import com.jakewharton.threetenabp.AndroidThreeTen

class WoaApplication : Application() {

    companion object {
        /**
         * Assigned only in onCreate, so reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var appComponent: AppComponent
            private set
    }

    override fun onCreate() {
        super.onCreate()

        Stetho.initializeWithDefaults(this)
        AndroidThreeTen.init(this)

        appComponent = initDagger(this)
    }

    private fun initDagger(app: WoaApplication) : AppComponent =
        DaggerAppComponent.builder()
            .appModule(AppModule(app))
            .build()
}
