package app.textrender

/**
 * A listener of what a rendered text does.
 */
interface CalcScrollPosConf
