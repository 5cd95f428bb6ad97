package com.ss.android.vc.entity.follow;

/**
 * One change of a followed document that the presenter made, in order.
 */
public class FollowPatch {
    public long seq;
    public String data;
}
