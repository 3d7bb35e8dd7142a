/*
 * Type-level marker annotation kept only in source; compiled classes never carry it.
 */
package com.alvero.marker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.SOURCE)
public @interface TypeMarker {}
