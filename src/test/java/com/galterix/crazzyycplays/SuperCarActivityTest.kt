package com.galterix.crazzyycplays

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SuperCarActivityTest {

    private fun launch(userCountry: Boolean, network: Boolean = true, link: Uri? = null): SuperCarActivity {
        FirebaseRemoteConfig.getInstance().setDefaults(mapOf<String, Any>("user_country" to userCountry))
        if (!network) {
            val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)
            shadowOf(connectivity as ConnectivityManager).setActiveNetworkInfo(null)
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), SuperCarActivity::class.java).setData(link)
        val activity = Robolectric.buildActivity(SuperCarActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun assertGameStarted(activity: SuperCarActivity) {
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(SuperCarGameActivity::class.java.name, started.component!!.className)
        assertTrue(activity.isFinishing)
    }

    private fun loadedUrl(activity: SuperCarActivity): String? =
        shadowOf(activity.findViewById<WebView>(R.id.supercar_webview)).lastLoadedUrl

    @Test
    fun launchOpensTheGameOfflineOrWhenTheFlagIsOffAndThePageWhenItIsOn() {
        assertGameStarted(launch(userCountry = false))
        assertTrue(loadedUrl(launch(userCountry = true))!!.startsWith("$TARGET?sub_id_10="))
        assertGameStarted(launch(userCountry = true, network = false))
    }

    @Test
    fun appStartInitialisesAppsFlyerWithTheDevKey() {
        val key = RuntimeEnvironment.getApplication().getString(R.string.AF_DEV_KEY)
        assertTrue(ShadowLog.getLogsForTag("AppsFlyerLib").any { it.msg == "init: $key" })
    }
}
