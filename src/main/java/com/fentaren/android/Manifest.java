/*
 * Holds the JPush message permission name as one string constant.
 */
package com.fentaren.android;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.fentaren.android.permission.JPUSH_MESSAGE";
  }
}
