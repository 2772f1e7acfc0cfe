/*
 * Lists the three shapes the ring indicator can take.
 */
package com.mivarex.notice.model

enum class ShapeType {
    RING, DOUBLE_RING, PILL
}
