/*
 * A Dagger module that declares no bindings.
 */
package dalnolia

import dagger.Module

@Module
abstract class ProfileModule {
}
