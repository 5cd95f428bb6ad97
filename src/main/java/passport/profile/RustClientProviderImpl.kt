/*
 * Supplies RustClientProvider by holding the UserRustClient and ScopedRucket passed in through its
 * injected constructor, annotated UserScope.
 */
package passport.profile

import com.bytedance.lark.rustclient.api.UserRustClient
import com.ss.android.lark.passportc.dwarf.UserScope
import rucket.ScopedRucket

import javax.inject.Inject

@UserScope
class RustClientProviderImpl @Inject constructor(
   override val rustClient: UserRustClient,
   override val scopedRucket: ScopedRucket) : RustClientProvider
