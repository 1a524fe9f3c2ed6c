/*
 * Application subclass that, when the process starts, initializes the AppsFlyer SDK with a key
 * read from string resources; all four callbacks of the conversion listener are empty, so
 * attribution data and errors are dropped.
 */
package com.galterix.crazzyycplays

import android.app.Application

import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib

class SyperCarApp: Application(){
    override fun onCreate() {
        super.onCreate()
        AppsFlyerLib.getInstance().init(getString(R.string.AF_DEV_KEY), object : AppsFlyerConversionListener {

            override fun onInstallConversionDataLoaded(map: MutableMap<String, String>?) {
            }

            override fun onInstallConversionFailure(errorMessage: String?) {
            }

            override fun onAppOpenAttribution(map: MutableMap<String, String>?) {
            }

            override fun onAttributionFailure(errorMessage: String?) {
            }
        }, applicationContext)
    }
}
