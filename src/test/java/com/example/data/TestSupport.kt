/*
 * Helpers shared by the data and UI tests: a reset for the app's database singleton, a
 * MockWebServer installed as the JVM's HTTP proxy, and the URL and sample playlist that most tests
 * serve.
 */
package com.example.data

import androidx.test.core.app.ApplicationProvider
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/**
 * AppDatabase keeps one instance per JVM, while Robolectric gives each test a new application and
 * closes the old one's connections: drop the instance so the app builds it anew.
 */
fun freshDatabase(): AppDatabase {
    // INSTANCE is static, so set takes null as its receiver. A class without a field of that name
    // makes this throw NoSuchFieldException.
    AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    return AppDatabase.getDatabase(ApplicationProvider.getApplicationContext())
}

/**
 * Serves the playlists by path, and 404 for any other, as the JVM's HTTP proxy: the setting the
 * README gives for the stand-in, so the app still asks for http://playlist.example/...
 */
fun playlistHost(vararg files: Pair<String, String>): MockWebServer = MockWebServer().apply {
    dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse =
            files.toMap()[request.requestLine.split(" ")[1].toHttpUrlOrNull()?.encodedPath]
                ?.let { MockResponse().setBody(it) } ?: MockResponse().setResponseCode(404)
    }
    start()
    // These properties apply to the whole JVM and are never reset here, so the host started last
    // is the proxy for every later request.
    System.setProperty("http.proxyHost", hostName)
    System.setProperty("http.proxyPort", port.toString())
}

const val DEFAULT_URL = "http://playlist.example/tv/tv.m3u"

const val SAMPLE = """#EXTM3U
#EXTINF:-1 tvg-logo="http://logo/news.png" group-title="News",City News
http://stream/news
#EXTINF:-1 group-title='Sports',Scores, Live
http://stream/live
#EXTINF:-1,
http://stream/unknown
http://stream/bare
#EXTINF:-1 tvg-logo="" group-title="",Plain
http://stream/plain
"""
