package gallery

/**
 * The host's callbacks that a gadget's map, route, temporary-permission and location requests
 * answer through.
 */
interface GalleryRouter {
    interface MapListener

    interface RouteListener

    interface LocalAuthCallback

    interface LocationCallback
}
