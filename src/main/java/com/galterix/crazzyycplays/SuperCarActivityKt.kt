package com.galterix.crazzyycplays

const val FINAL_URL_ANALYTIC_KEY = "final_url"
const val FIRST_OPEN_ANALYTIC_KEY = "first_open"
const val FACEBOOK_SUBS_ANALYTIC_KEY = "facebook_subs"
const val APPSFLYER_SUBS_ANALYTIC_KEY = "appsflyer_subs"
const val EVENT_NAME_ANALYTIC_KEY = "open_app"
const val PREF = "pref"
const val URLKEY = "url"
const val APPSFLYER_DATA_KEY = "APPSFLYER_DATA_KEY"
const val FACEBOOK_DATA_KEY = "FACEBOOK_DATA_KEY"
const val FIRST_OPEN_KEY = "FIRST_OPEN_KEY "
const val TARGET = "https://tracker.example/campaign"
