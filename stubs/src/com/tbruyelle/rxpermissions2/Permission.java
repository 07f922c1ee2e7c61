/*
 * Stand-in for RxPermissions' Permission, not served by Maven Central. Own code written from the
 * app's callers: the permission's name and whether it is granted.
 */
package com.tbruyelle.rxpermissions2;

public class Permission {
    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
