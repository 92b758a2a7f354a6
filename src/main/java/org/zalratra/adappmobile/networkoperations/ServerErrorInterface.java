/*
 * Callback for a server-side failure, giving the error code and message.
 */
package org.zalratra.adappmobile.networkoperations;

public interface ServerErrorInterface {
    void onServerFailure(int errorCode, String errorMessage);
}
