// Stand-in for DeepLinkDispatch's DeepLinks annotation, which no served version holds. It only
// marks the activity; the manifest's intent filter routes biathlete:// links to it.
package com.airbnb.deeplinkdispatch;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface DeepLinks {
	String[] value();
}
