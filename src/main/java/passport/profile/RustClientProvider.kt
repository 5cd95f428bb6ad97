/*
 * Exposes a UserRustClient together with a ScopedRucket.
 */
package passport.profile

import com.bytedance.lark.rustclient.api.UserRustClient
import rucket.ScopedRucket

interface RustClientProvider {

    val rustClient: UserRustClient

    val scopedRucket: ScopedRucket
}
