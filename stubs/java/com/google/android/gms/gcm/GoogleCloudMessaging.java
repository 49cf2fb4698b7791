// Stand-in for Google Play services' GoogleCloudMessaging: only used as a field's type.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
}
