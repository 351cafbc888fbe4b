/*
 * Robolectric tests that launch MainActivity and then call the two JavaScript bridges it registers
 * on its WebView, "dao" and "audio", as the page would. Database bridge calls run on a separate
 * single thread and return JSON strings, which rows decodes into entity lists. The expected ids,
 * names and counts come from the bundled data asset that the database loads when it is first
 * created. The audio tests read JsAudio's private player through reflection, so they can see when
 * a clip creates, keeps or drops a MediaPlayer.
 */
package com.fenvinor.dudanci

import android.media.MediaPlayer
import android.os.Looper
import android.view.KeyEvent
import com.fenvinor.dudanci.db.entity.BookEntity
import com.fenvinor.dudanci.db.entity.UnitEntity
import com.fenvinor.dudanci.db.entity.WordsEntity
import com.fenvinor.dudanci.db.entity.YinbiaoEntity
import com.fenvinor.dudanci.util.JsonUtil
import com.fenvinor.dudanci.webcall.JsAudio
import com.fenvinor.dudanci.webcall.JsDao
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/** The app as the launcher starts it; the page's calls go to the bridges that MainActivity registers. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * setup() takes the activity through create, start and resume, so the page is already loaded
     * and both bridges are registered.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity = controller.get()
    private val web = shadowOf(activity.mWebView)
    /**
     * Bridges are looked up by the names under which the activity added them to the WebView.
     */
    private val dao = web.getJavascriptInterface("dao") as JsDao
    private val audio = web.getJavascriptInterface("audio") as JsAudio

    // Room refuses the main thread; the page calls the bridge from another one.
    private val pageThread = Executors.newSingleThreadExecutor()
    /**
     * The calling thread blocks on get until the bridge call finishes; an exception thrown by the
     * call comes back wrapped in an ExecutionException.
     */
    private fun <T> offMain(call: () -> T): T = pageThread.submit(Callable(call)).get()

    private fun <T> rows(json: String, type: Class<Array<T>>): List<T> = JsonUtil.fromJson(json, type).toList()

    /**
     * Returns null whenever JsAudio currently holds no player.
     */
    private fun player(): MediaPlayer? =
        JsAudio::class.java.getDeclaredField("mMediaPlayer").apply { isAccessible = true }.get(audio) as MediaPlayer?

    @Test
    fun startLoadsThePageWithBothBridges() {
        assertEquals("file:///android_asset/www/html/index.html", web.lastLoadedUrl)
        // The action bar is hidden, so the page fills the screen.
        assertFalse(activity.supportActionBar!!.isShowing)
        assertTrue(activity.assets.open("www/html/index.html").use { it.readBytes() }.isNotEmpty())
    }

    @Test
    fun agreementIsFalseUntilSet() {
        assertFalse(dao.getAgree())
        assertTrue(dao.setAgree())
        assertTrue(dao.getAgree())
        // The flag is stored under "agree" in the preferences file named after the package; mode 0
        // is private mode.
        assertTrue(activity.getSharedPreferences("com.fenvinor.dudanci", 0).getBoolean("agree", false))
    }

    @Test
    fun booksComeFromTheDataFile() {
        val books = rows(offMain { dao.getBookList() }, Array<BookEntity>::class.java)
        assertEquals(listOf(1, 2), books.map { it.id })
        // getBookInfo(2) returns a one-element list equal to the second book from the full list.
        assertEquals(listOf(books[1]), rows(offMain { dao.getBookInfo(2) }, Array<BookEntity>::class.java))
    }

    @Test
    fun onlyTheLastBookSetIsCurrent() {
        // Book 1 is the current book before any call, and setBookDefault returns the number of
        // rows it marked.
        assertEquals(1, offMain { dao.getBookSet() })
        assertEquals(1, offMain { dao.setBookDefault(1) })
        assertEquals(1, offMain { dao.setBookDefault(2) })
        assertEquals(2, offMain { dao.getBookSet() })
        val books = rows(offMain { dao.getBookList() }, Array<BookEntity>::class.java)
        // After setting book 1 and then book 2, only book 2 has iscur 1.
        assertEquals(listOf(0, 1), books.map { it.iscur })
        // An id with no row marks nothing and returns 0.
        assertEquals(0, offMain { dao.setBookDefault(99) })
    }

    @Test
    fun unitsWordsAndPhonetics() {
        val units = rows(offMain { dao.getUnitList(2) }, Array<UnitEntity>::class.java)
        assertEquals(listOf(2 to 1, 2 to 2), units.map { it.book_id to it.unit_id })
        val sameId = rows(offMain { dao.getUnitInfo(2) }, Array<UnitEntity>::class.java)
        // Unit ids are numbered within each book, so getUnitInfo(2) matches unit 2 of both book 1
        // and book 2.
        assertEquals(listOf(1 to 2, 2 to 2), sameId.map { it.book_id to it.unit_id })

        // getWordList takes a book id and then a unit id; book 1, unit 2 holds words 4, 5 and 6.
        val ids = rows(offMain { dao.getWordList(1, 2) }, Array<WordsEntity>::class.java).map { it.word_id }
        assertEquals(listOf(4, 5, 6), ids)
        val word = rows(offMain { dao.getWordInfo(4) }, Array<WordsEntity>::class.java).single()
        assertEquals(WordsEntity(4, 1, 2, "dog"), word)

        val dj = rows(offMain { dao.getDj("dog") }, Array<YinbiaoEntity>::class.java).single()
        assertEquals("dog", dj.word_word)
        // Looking the symbol up with getKk leads back to the same phonetic row that getDj found by
        // word.
        assertEquals(listOf(dj), rows(offMain { dao.getKk(dj.word_symbol) }, Array<YinbiaoEntity>::class.java))
    }

    @Test
    fun audioPlaysOneClipAtATime() {
        // Every clip then reports a length of 1000 ms.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        audio.play("apple", "danci")
        val first = player()!!
        assertTrue(first.isPlaying)
        audio.replay("apple")
        // Replaying the word that is playing reuses the same player instead of making a new one.
        assertSame(first, player())
        assertTrue(first.isPlaying)

        audio.play("cat", "danci")
        assertNotSame(first, player())
        // Playing a different word releases the previous player, which leaves it in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).state)

        // A finished clip leaves no player; replay plays it again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(player())
        audio.replay("cat")
        assertTrue(player()!!.isPlaying)

        audio.play("nosuchword", "danci")
        // A word with no clip leaves no player behind.
        assertNull(player())
    }

    @Test
    fun backStepsThroughPageHistoryThenFinishes() {
        web.pushEntryToHistory(web.lastLoadedUrl)
        web.pushEntryToHistory(web.lastLoadedUrl + "#book/1")
        // With two history entries, back steps the WebView one page back and the key is consumed.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals(1, web.goBackInvocations)

        // After that goBack there is no earlier entry, so this back press finishes the activity
        // and makes no further goBack call.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertEquals(1, web.goBackInvocations)
        assertTrue(activity.isFinishing)

        val webView = activity.mWebView!!
        val idle = MediaPlayer().also { activity.mMediaPlayer = it }
        // Tearing down detaches the WebView from its parent, destroys it, and releases the
        // MediaPlayer held by the activity.
        controller.pause().stop().destroy()
        assertNull(webView.parent)
        assertTrue(web.wasDestroyCalled())
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(idle).state)
    }
}
