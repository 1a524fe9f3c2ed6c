/*
 * Robolectric tests of the start-up activity, which either starts SuperCarGameActivity and
 * finishes or loads a page into its WebView. launch() sets the user_country default (each
 * setDefaults call replaces all defaults), can remove the active network, builds the activity with
 * an optional link and idles the main looper. Results are read through shadows and side channels:
 * the started intent, the URL last loaded, SharedPreferences under PREF, log lines from
 * FirebaseAnalytics and AppsFlyerLib, and the alarm and notification managers.
 */
package com.galterix.crazzyycplays

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import com.appsflyer.AppsFlyerLib
import com.galterix.crazzyycplays.push.PushData
import com.galterix.crazzyycplays.push.pushData
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class SuperCarActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences(PREF, Context.MODE_PRIVATE)
    /**
     * The AppsFlyer id is made once and kept in preferences, so within a test it matches the one
     * the activity put in its URL.
     */
    private val pageUrl get() = "$TARGET?sub_id_10=" + AppsFlyerLib.getInstance().getAppsFlyerUID(app)

    private fun launch(userCountry: Boolean, network: Boolean = true, link: Uri? = null): SuperCarActivity {
        FirebaseRemoteConfig.getInstance().setDefaults(mapOf<String, Any>("user_country" to userCountry))
        if (!network) {
            shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        }
        val intent = Intent(app, SuperCarActivity::class.java).setData(link)
        val activity = Robolectric.buildActivity(SuperCarActivity::class.java, intent).setup().get()
        // Runs the work the activity posted during start-up before the test looks.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * FirebaseAnalytics.logEvent writes each event as one line, "name key=value …", under this
     * tag, so open_app events are picked out by prefix.
     */
    private fun openAppEvents() = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }.filter { it.startsWith("open_app") }

    private fun assertGameStarted(activity: SuperCarActivity) {
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(SuperCarGameActivity::class.java.name, started.component!!.className)
        assertTrue(activity.isFinishing)
    }

    /**
     * Null when the WebView has loaded nothing.
     */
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
        // AppsFlyerLib.init logs "init: " followed by the key, so this line shows that init
        // received this key.
        assertTrue(ShadowLog.getLogsForTag("AppsFlyerLib").any { it.msg == "init: $key" })
    }

    @Test
    fun webPageCarriesTheLinkThatOpenedTheAppAndLogsTheOpening() {
        // The link's query, "sub1=a&sub2=b", is appended to the page URL after "&", kept under
        // FACEBOOK_DATA_KEY, and the first-open flag is cleared.
        val activity = launch(userCountry = true, link = Uri.parse("myapp://open?sub1=a&sub2=b"))
        assertEquals("$pageUrl&sub1=a&sub2=b", loadedUrl(activity))
        assertEquals("sub1=a&sub2=b", prefs.getString(FACEBOOK_DATA_KEY, null))
        assertFalse(prefs.getBoolean(FIRST_OPEN_KEY, true))
        val settings = activity.findViewById<WebView>(R.id.supercar_webview).settings
        assertTrue(settings.javaScriptEnabled && settings.domStorageEnabled)
        // Exactly one open_app event; it reports first_open=true, the value the flag had before
        // this launch cleared it.
        val event = openAppEvents().single()
        assertTrue(event.contains("final_url=$pageUrl&sub1=a&sub2=b") && event.contains("first_open=true"))
    }

    @Test
    fun storedAttributionIsAppendedOnLaterLaunches() {
        // commit() writes synchronously, so the launch that follows reads the value.
        prefs.edit().putString(FACEBOOK_DATA_KEY, "fb=1").commit()
        assertEquals("$pageUrl&fb=1", loadedUrl(launch(userCountry = true)))
        prefs.edit().remove(FACEBOOK_DATA_KEY).putString(APPSFLYER_DATA_KEY, "sub_id_3=Organic").commit()
        assertEquals("$pageUrl&sub_id_3=Organic", loadedUrl(launch(userCountry = true)))
        // The first launch in this test cleared the first-open flag, so the later event reports
        // false.
        assertTrue(openAppEvents().last().contains("first_open=false"))
    }

    @Test
    fun conversionDataIsStoredBySource() {
        val activity = launch(userCountry = true)
        assertEquals(pageUrl, loadedUrl(activity))
        // The test calls the activity's listener directly, standing in for conversion data
        // arriving.
        val listener = activity.appsFlyerListener
        listener.onInstallConversionDataLoaded(mutableMapOf("af_status" to "Non-organic", "media_source" to "m"))
        // Non-organic install data stores nothing.
        assertEquals(null, prefs.getString(APPSFLYER_DATA_KEY, null))
        listener.onInstallConversionDataLoaded(mutableMapOf("af_status" to "Organic"))
        assertEquals("sub_id_3=Organic", prefs.getString(APPSFLYER_DATA_KEY, null))
        // Organic install data is stored as sub_id_3=Organic, and the page reloads with it.
        assertEquals("$pageUrl&sub_id_3=Organic", loadedUrl(activity))
        listener.onAppOpenAttribution(mutableMapOf("af_status" to "Non-organic", "media_source" to "m", "campaign" to "c"))
        // Open attribution stores media_source as sub_id_4 and campaign as sub_id_5, replacing the
        // earlier value; the next launch appends both.
        assertEquals("sub_id_4=m&sub_id_5=c", prefs.getString(APPSFLYER_DATA_KEY, null))
        assertEquals("$pageUrl&sub_id_4=m&sub_id_5=c", loadedUrl(launch(userCountry = true)))
    }

    @Test
    fun pageLoadSchedulesTheDailyPushThatOpensTheApp() {
        launch(userCountry = true)
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val alarm = alarms.peekNextScheduledAlarm()!!
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)
        val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
        assertEquals(listOf(19, 0, 0), listOf(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), at.get(Calendar.SECOND)))
        // A 19:00:00 local time that is still to come.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis())
        assertEquals(AlarmReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)

        alarms.fireAlarm(alarm)
        // Lets the broadcast reach AlarmReceiver before the notifications are read.
        shadowOf(Looper.getMainLooper()).idle()
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val notification = notifications.getNotification(123)
        assertEquals("RiseMoneyId", notification.channelId)
        assertTrue(notifications.notificationChannels.any { it.id == "RiseMoneyId" })
        val title = notification.extras.getString(Notification.EXTRA_TITLE)
        val text = notification.extras.getString(Notification.EXTRA_TEXT)
        // Which item is shown is not fixed, so the test checks only that the title and body form
        // one item of pushData.
        assertTrue(Gson().fromJson(pushData, PushData::class.java).items.any { it.title == title && it.body == text })
        val opens = shadowOf(notification.contentIntent).savedIntents.last()
        assertEquals(SuperCarActivity::class.java.name, opens.component!!.className)
    }
}
