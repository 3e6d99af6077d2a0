/*
 * Exposes two permission names as string constants, one for cloud-to-device messaging and one for
 * receiving maps.
 */
package com.dorvaza.pelmeno;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.dorvaza.pelmeno.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.dorvaza.pelmeno1.permission.MAPS_RECEIVE";
    }
}
