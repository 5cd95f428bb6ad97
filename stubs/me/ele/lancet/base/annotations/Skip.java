// Stand-in for the Lancet bytecode-weaving annotation (a build-time tool): marks woven methods.
package me.ele.lancet.base.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Skip {
    String[] value() default {};
}
