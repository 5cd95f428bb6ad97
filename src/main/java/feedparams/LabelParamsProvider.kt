package feedparams

import eventparams.EventParams

/** The parameters of the feed's label events. */
object LabelParamsProvider {
    @JvmField val labelId = EventParams.Key("label_id")
}
