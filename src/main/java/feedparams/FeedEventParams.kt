package feedparams

import eventparams.EventParams

/** The click parameter of the feed's events, and its confirm value. */
object FeedEventParams {
    @JvmField val click = EventParams.Key("click")
    @JvmField val confirm = click.of("confirm")
}
