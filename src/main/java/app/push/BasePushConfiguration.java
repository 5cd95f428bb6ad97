/*
 * Abstract base that adds no members to the push common configuration class it extends.
 */
package app.push;

import com.bytedance.common.push.interfaze.IPushCommonConfiguration;

public abstract class BasePushConfiguration extends IPushCommonConfiguration {
}
