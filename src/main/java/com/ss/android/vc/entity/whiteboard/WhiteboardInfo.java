package com.ss.android.vc.entity.whiteboard;

import com.ss.android.vc.entity.ByteviewUser;

/**
 * A whiteboard shared in a meeting: its id and who shares it.
 */
public class WhiteboardInfo {
    public long whiteboardId;
    public ByteviewUser sharer;
}
