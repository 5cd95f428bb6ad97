/*
 * Base fragment for a chain, using the default config and the normal chain type unless a subclass
 * overrides either open property.
 */
package rallavo.api

import androidx.fragment.app.Fragment
import com.ss.android.lark.api.bean.RallavoChainType
import rallavo.config.RallavoChainConfig

open class RallavoChainFragment : Fragment(){

    open val config: RallavoChainConfig = RallavoChainConfig.createDefault()
    open val chainType: RallavoChainType = RallavoChainType.TYPE_NORMAL

}
