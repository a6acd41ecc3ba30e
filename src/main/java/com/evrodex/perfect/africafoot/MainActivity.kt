/*
 * Hosts the Compose UI: onCreate lets the splash screen go at once, draws edge to edge, shows
 * AfricaFootApp and then starts the Google Mobile Ads SDK.
 */
package com.evrodex.perfect.africafoot

import ads.AdsManager

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

import com.google.android.gms.ads.MobileAds

import config.AppConfig

import org.koin.android.ext.android.get
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

class MainActivity : AppCompatActivity(), KoinComponent {
    private var adsManager: AdsManager? = null
    
    init {
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            get<AppConfig>()
        }
    }
    
    /**
     * Resolves from the global container, which MyApplication must have started first.
     */
    override fun getKoin(): Koin = GlobalContext.get()
    
    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before super.onCreate; the false condition dismisses the splash on the first
        // frame.
        installSplashScreen().setKeepOnScreenCondition { false }
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            AfricaFootApp()
        }

        // Initialisation du SDK Google Mobile Ads
        MobileAds.initialize(this) { }
    }
}
