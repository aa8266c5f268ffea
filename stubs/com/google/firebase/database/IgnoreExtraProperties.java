/*
 * Stand-in for the Firebase Realtime Database's annotation (firebase-database), which no registry
 * here serves. DataSnapshot ignores keys that match nothing in any class, marked or not.
 */
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}
