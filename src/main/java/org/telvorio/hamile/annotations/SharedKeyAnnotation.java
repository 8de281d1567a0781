package org.telvorio.hamile.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the preferences key of a stored model: KEY followed by the value of its UNIQUE_FIELD.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SharedKeyAnnotation {
    String KEY();

    String UNIQUE_FIELD();
}
