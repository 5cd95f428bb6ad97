package feedparams

import eventparams.EventParams

/** The target parameter of the feed's events, and its none value. */
object FeedCommonParams {
    @JvmField val target = EventParams.Key("target")
    @JvmField val none = target.of("none")
}
