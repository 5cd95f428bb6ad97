package at

/** Receives the result of a share-user search. */
interface CalcScrollPosConf<T>
