// Stand-in for the tag-based event bus the code imports (working replacement): marks a one-parameter method
// that receives the events posted with its tag whose type fits the parameter.
package org.android.eventbus.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subcriber {

    String tag() default "";
}
