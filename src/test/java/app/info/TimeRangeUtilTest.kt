package app.info

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class TimeRangeUtilTest {

    /** The start minute is inside, the end minute outside; a window may run over midnight. */
    @Test
    fun rangeOverMidnight() {
        assertTrue(TimeRangeUtil.isInRange("22:00-07:00", "23:5"))
        assertTrue(TimeRangeUtil.isInRange("22:00-07:00", "6:59"))
        assertFalse(TimeRangeUtil.isInRange("22:00-07:00", "7:0"))
        assertTrue(TimeRangeUtil.isInRange("07:00-23:00", "7:0"))
        assertFalse(TimeRangeUtil.isInRange("07:00-23:00", "23:0"))
    }
}
