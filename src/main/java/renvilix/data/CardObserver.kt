package renvilix.data

/** Observes a card's data. */
interface CardObserver
