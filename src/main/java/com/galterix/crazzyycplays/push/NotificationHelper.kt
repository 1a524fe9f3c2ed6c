/*
 * Shows a notification with a randomly chosen title and body that opens SuperCarActivity, and sets
 * a daily repeating alarm at 19:00 that broadcasts to AlarmReceiver. The channel id "RiseMoneyId"
 * must be the same in the builder and in the channel created on Android O and later. The fixed
 * notify id 123 means each new notification replaces the one before it.
 */
package com.galterix.crazzyycplays.push

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.app.TaskStackBuilder

import com.galterix.crazzyycplays.AlarmReceiver
import com.galterix.crazzyycplays.R
import com.galterix.crazzyycplays.SuperCarActivity

import java.util.Calendar

fun showRandomPush(context: Context) {
    val text = PushDataHelper.getPushData()

    val resultIntent = Intent(context, SuperCarActivity::class.java)
    // Builds the back stack from the activity's declared parent, so Back from the opened activity
    // goes to that parent; FLAG_UPDATE_CURRENT refreshes any existing PendingIntent with request
    // code 0.
    val resultPendingIntent: PendingIntent? = TaskStackBuilder.create(context).run {
        // Add the intent, which inflates the back stack
        addParentStack(SuperCarActivity::class.java)
        addNextIntent(resultIntent)
        // Get the PendingIntent containing the entire back stack
        getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    val notification = NotificationCompat.Builder(context, "RiseMoneyId")
        .setContentTitle(text.title)
        .setContentText(text.body)
        .setSmallIcon(R.mipmap.ic_launcher)
        .setContentIntent(resultPendingIntent)
        .build()

    (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).apply {
        // Channels exist only from API 26, and creating one again with the same id does not
        // duplicate it, so this runs on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("RiseMoneyId", "RiseMoney channel", NotificationManager.IMPORTANCE_DEFAULT)
            channel.setDescription("This is RiseMoneyChannel")
            createNotificationChannel(channel)
        }
    }.notify(123, notification)
}

fun schedulePushNotification(context: Context) {
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    // Request code 0 and no flags give the same PendingIntent on each call, so setRepeating
    // replaces the earlier alarm instead of adding another.
    val alarmIntent = PendingIntent.getBroadcast(context, 0, Intent(context, AlarmReceiver::class.java), 0)
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = System.currentTimeMillis()
    calendar.set(Calendar.HOUR_OF_DAY, 19)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    // Past today's 19:00, the first alarm goes off tomorrow.
    if (calendar.timeInMillis < System.currentTimeMillis()) calendar.add(Calendar.DAY_OF_YEAR, 1)
    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.timeInMillis,AlarmManager.INTERVAL_DAY, alarmIntent)
}
