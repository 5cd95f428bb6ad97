package com.ss.android.vc.entity.follow;

/**
 * Where one reader is in a followed document: its position.
 */
public class FollowState {
    public String userId;
    public String position;
}
