/*
 * Holds ten int compile-time constants, 2131951616 through 2131951625, one per name and rising by
 * one in sorted name order.
 */
package com.mivarex.notice;

public final class R$xml {
    public static final int accessibility_config = 2131951616;
    public static final int cust_file_paths = 2131951617;
    public static final int file_paths = 2131951618;
    public static final int gdt_file_path = 2131951619;
    public static final int network_security_config = 2131951620;
    public static final int standalone_badge = 2131951621;
    /**
     * The standalone_badge names run from 2131951621 through 2131951625, with offset last because
     * o sorts after g.
     */
    public static final int standalone_badge_gravity_bottom_end = 2131951622;
    public static final int standalone_badge_gravity_bottom_start = 2131951623;
    public static final int standalone_badge_gravity_top_start = 2131951624;
    public static final int standalone_badge_offset = 2131951625;

    public R$xml() {
    }
}
