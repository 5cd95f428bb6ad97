package component

/** The component that the docs home pages are injected from. */
interface ParentComponent
