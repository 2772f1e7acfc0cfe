/*
 * Ring display style screen; it only supplies its layout resource to BaseStyleFragment.
 */
package com.mivarex.notice.ui.fragment

import com.mivarex.notice.R

class RingStyleFragment : BaseStyleFragment() {
    override val layoutResId: Int
        get() = R.layout.fragment_display_ring
}
