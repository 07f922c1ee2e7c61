/*
 * Holds one custom permission name as a string constant under Manifest.permission.
 */
package com.lannofen.www;

public final class Manifest {
    public final static class permission {
        public static final String JPUSH_MESSAGE = "com.lannofen.www.permission.JPUSH_MESSAGE";
    }
}
