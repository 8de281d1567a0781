package org.telvorio.hamile.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Tags a screen with its numeric id.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface FragmentName {
    int ID();
}
