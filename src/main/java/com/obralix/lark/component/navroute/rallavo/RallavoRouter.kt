package com.obralix.lark.component.navroute.rallavo

import com.obralix.lark.component.navroute.api.IRouter

/**
 * The router of chain (Rallavo) hosts.
 */
interface RallavoRouter : IRouter<RallavoNavOptions, RallavoNavOptions.Builder>
