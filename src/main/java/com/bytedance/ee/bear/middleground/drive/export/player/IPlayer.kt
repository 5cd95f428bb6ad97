package com.bytedance.ee.bear.middleground.drive.export.player

/** A media player of the drive, as its users see its state. */
interface IPlayer {
    enum class State {
        IDLE,
        PREPARING,
        PREPARED,
        PLAYING,
        PAUSED,
        COMPLETED,
        STOPPED,
        ERROR
    }
}
