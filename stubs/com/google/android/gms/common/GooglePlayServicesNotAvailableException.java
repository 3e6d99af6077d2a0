// Stand-in for Google Play Services' GooglePlayServicesNotAvailableException: never thrown, as the stand-in services are always there.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
