/*
 * Stand-in for the Ezviz open SDK (com.videogo), which no registry serves here: a plain stand-in
 * written from the app's calls only. init and the access token are kept; the Ezviz open platform
 * itself is not reachable, so each call sent through transferAPI fails with a BaseException
 * (the device lists come from the app's own server).
 */
package com.videogo.openapi.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a field (under its JSON name) or a class that ReflectionUtils writes as JSON. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.TYPE })
public @interface Serializable {
	String name() default "";
}
