/*
 * Starts the Koin container with appModule at most once per process, guarded by a shared flag,
 * then reads AppConfig from it and hands its settings with this context to AppStartupHandler.
 */
package com.evrodex.perfect.africafoot

import android.app.Application

import config.AppConfig

import di.appModule

import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

import setup.KoinInitializer

import startup.AppStartupHandler

class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        
        // Initialisation de Koin, une seule fois par processus
        if (!KoinInitializer.isStarted) {
            startKoin {
                androidContext(this@MyApplication)
                modules(appModule)
            }
            KoinInitializer.isStarted = true
        }
        
        // Works only because Koin was started above.
        val appConfig: AppConfig = get()
        AppStartupHandler(appConfig.settings, this)
    }
}
