// Stand-in for the Firebase Realtime Database client: marker annotation on model classes. The
// stand-in's mapper (Gson) ignores unknown keys anyway, so the annotation only has to exist.
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface IgnoreExtraProperties {
}
