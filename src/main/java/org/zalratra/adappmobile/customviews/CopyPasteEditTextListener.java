/*
 * A callback with a single no-argument method, onUpdate, that carries no data.
 */
package org.zalratra.adappmobile.customviews;

public interface CopyPasteEditTextListener {
    void onUpdate();
}
