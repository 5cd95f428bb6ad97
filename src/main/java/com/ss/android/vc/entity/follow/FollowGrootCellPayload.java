package com.ss.android.vc.entity.follow;

/**
 * One change of a followed document as the sync channel carries it.
 */
public class FollowGrootCellPayload {
    public String data;
}
