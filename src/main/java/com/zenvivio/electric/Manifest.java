/*
 * Holds, as a constant, the custom permission name used for JPush messages.
 */
package com.zenvivio.electric;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.jinyouapp.laolaishou.permission.JPUSH_MESSAGE";
  }
}
