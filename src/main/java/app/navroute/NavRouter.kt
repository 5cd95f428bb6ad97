/*
 * Router contract bound to RouteOptions and RouteOptions.Builder.
 */
package app.navroute

import com.obralix.lark.component.navroute.api.IRouter
import com.obralix.lark.component.navroute.api.RouteOptions

interface NavRouter : IRouter<RouteOptions, RouteOptions.Builder>
