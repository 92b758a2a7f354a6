/*
 * Tells whether the device currently has a usable network connection, using different
 * ConnectivityManager APIs depending on the API level.
 */
package org.zalratra.adappmobile.networkoperations;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

public abstract class Connectivity {
    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        // On API 23+, an existing active NetworkInfo decides the answer; if it is null or the
        // lookup throws, the code falls through to a Network plus NetworkCapabilities check that
        // requires the INTERNET capability.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                if (activeNetwork != null) {
                    if (activeNetwork.isAvailable() && activeNetwork.isConnected())
                        return true;
                    else
                        return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // getActiveNetwork exists only from API 23, which is why this check is inside the M
            // branch.
            final Network network = connectivityManager.getActiveNetwork();
            final NetworkCapabilities cap = connectivityManager.getNetworkCapabilities(network);

            return network != null && cap != null && cap.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } else {
            // Below API 23 only NetworkInfo is available; a null result means there is no active
            // network, so the method returns false.
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected();
        }
    }
}
