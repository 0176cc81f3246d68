package com.example.data

import androidx.test.core.app.ApplicationProvider

/**
 * AppDatabase keeps one instance per JVM, while Robolectric gives each test a new application and
 * closes the old one's connections: drop the instance so the app builds it anew.
 */
fun freshDatabase(): AppDatabase {
    AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    return AppDatabase.getDatabase(ApplicationProvider.getApplicationContext())
}
