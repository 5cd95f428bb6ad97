package com.ss.android.vc.meeting.module.mm.tabcontainer.fragment;

/**
 * The pages of the meeting's minutes tabs, in their pager order.
 */
public enum MMTabFragmentType {
    SUBTITLE, SUMMARY;

    /**
     * The type of the page at a pager position, or null for a position with no page.
     */
    public static MMTabFragmentType valueOf(int position) {
        MMTabFragmentType[] types = values();
        return position >= 0 && position < types.length ? types[position] : null;
    }
}
