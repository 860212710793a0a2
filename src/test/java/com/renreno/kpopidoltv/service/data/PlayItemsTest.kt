/*
 * Checks the play order that PlayItems keeps over a short list: stepping forward and back, the
 * modes that setRepit cycles through, a start index that is out of range, and the order that
 * initPlayListRandem draws. The playItems helper sets m_itemList before initPlayList, then calls
 * setIndex and initRepit. Every test therefore starts from the same index and repeat state.
 */
package com.renreno.kpopidoltv.service.data

import com.renreno.kpopidoltv.model.entity.VideoEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PlayItemsTest {
    private fun playItems(index: Int) = PlayItems().apply {
        m_itemList = arrayListOf("a", "b", "c").mapTo(ArrayList()) { VideoEntity(it, null, null, it, "ch", "", it) }
        initPlayList()
        setIndex(index)
        initRepit()
    }

    @Test
    fun nextAndPreviousStopAtTheEndsWithoutRepeat() {
        val items = playItems(2)
        assertNull(items.next())
        assertEquals("c", items.get().videoId)
        items.setIndex(0)
        assertNull(items.prv())
        assertEquals("a", items.get().videoId)
        assertEquals("b", items.next().videoId)
    }

    @Test
    fun repeatOneKeepsTheItemAndRepeatAllWraps() {
        val items = playItems(2)
        // The first setRepit makes next() at the last item return that same item. The second makes
        // the list wrap from c to a and back again. The third makes next() return null again.
        items.setRepit()
        assertEquals("c", items.next().videoId)
        items.setRepit()
        assertEquals("a", items.next().videoId)
        assertEquals("c", items.prv().videoId)
        items.setRepit()
        assertNull(items.next())
    }

    @Test
    fun anIndexOutOfRangeStartsAtTheFirstItem() {
        assertEquals("a", playItems(7).get().videoId)
    }

    @Test
    fun theShuffledOrderHoldsEveryItemOnceInADrawnOrder() {
        val items = PlayItems().apply {
            m_itemList = (0 until 20).mapTo(ArrayList()) { VideoEntity("$it", null, null, "$it", "ch", "", "$it") }
            initPlayListRandem()
        }
        // Sorting the drawn order gives 0 to 19 once each, so no index is lost or repeated. The
        // second check fails only if the draw happens to leave every index in place.
        assertEquals((0 until 20).toList(), items.indexarr.sorted())
        assertNotEquals((0 until 20).toList(), items.indexarr.toList())
    }
}
