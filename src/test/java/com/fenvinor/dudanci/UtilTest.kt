/*
 * Robolectric tests for TtsUtil and SharedPrefUtil. TtsUtil speaks only after its engine reports
 * successful initialisation with English available; the init callback is fired by hand through the
 * shadow engine. SharedPrefUtil keeps JSON-encoded objects apart from plain int settings, so
 * clearing the JSON entries leaves the ints in place.
 */
package com.fenvinor.dudanci

import android.speech.tts.TextToSpeech
import com.fenvinor.dudanci.db.entity.BookEntity
import com.fenvinor.dudanci.util.SharedPrefUtil
import com.fenvinor.dudanci.util.TtsUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class UtilTest {
    private fun engineReady(): Pair<TtsUtil, ShadowTextToSpeech> {
        val tts = TtsUtil()
        // The most recently created engine is the one the new TtsUtil just made.
        val engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // This text is given before initialisation and never shows up among the spoken texts.
        tts.speakText("too early")
        // Firing the init listener with SUCCESS by hand is what readies the engine.
        engine.onInitListener.onInit(TextToSpeech.SUCCESS)
        return tts to engine
    }

    @Test
    fun speaksOnceEnglishIsReady() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH)
        val (tts, engine) = engineReady()
        tts.speakText("apple")
        assertEquals(listOf("apple"), engine.spokenTextList)
    }

    @Test
    fun dropsSpeechWhenEnglishIsMissing() {
        // Only Chinese is available, so English speech is dropped.
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINESE)
        val (tts, engine) = engineReady()
        tts.speakText("apple")
        assertEquals(emptyList<String>(), engine.spokenTextList)
    }

    @Test
    fun jsonCacheIsKeptApartFromSettings() {
        val ctx = RuntimeEnvironment.getApplication()
        assertTrue(SharedPrefUtil.putInt(ctx, "count", 3))
        SharedPrefUtil.putJson(ctx, "book", BookEntity(1, "三年级上册", 0))
        assertEquals(BookEntity(1, "三年级上册", 0), SharedPrefUtil.getJson(ctx, "book", BookEntity::class.java))

        // clearJson removes the stored book, while the "count" int set before it survives.
        assertTrue(SharedPrefUtil.clearJson(ctx))
        assertNull(SharedPrefUtil.getJson(ctx, "book", BookEntity::class.java))
        assertEquals(3, SharedPrefUtil.getInt(ctx, "count"))
    }
}
