/*
 * Callbacks for a network request: success with the response text, failure, and closing any
 * progress dialog.
 */
package org.zalratra.adappmobile.networkoperations;

public interface NetWorkCall {

    public void onSucess(String result);

    public void onFailure();

    public void finishDialog();
}
