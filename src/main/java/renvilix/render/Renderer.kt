package renvilix.render

/** The renderer of a card's fields. */
interface Renderer
