package navgraph

import android.os.Bundle
import com.obralix.lark.component.navroute.args.NavArgsTypeRepository

/**
 * The app's argument types: a map of strings, as links and the bridges carry them, becomes
 * string arguments.
 */
object AppNavArgsTypes : NavArgsTypeRepository {
    override fun toBundle(args: Any): Bundle? = (args as? Map<*, *>)?.let { map ->
        Bundle().apply { map.forEach { (key, value) -> putString(key.toString(), value?.toString()) } }
    }
}
