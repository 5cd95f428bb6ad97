package card

/** A card shown in a thread's detail. */
class CardItem
