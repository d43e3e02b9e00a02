// Stand-in for Google Play services' com.google.android.gms.maps.MapsInitializer. The stand-in map
// needs no code or data loaded from Play services, so there is nothing to initialise.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

	public static void initialize(Context context) {
	}
}
