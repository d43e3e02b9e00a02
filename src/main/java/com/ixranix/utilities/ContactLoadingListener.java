package com.ixranix.utilities;

/**
 * Receives true when loading starts and false when it ends.
 */
public interface ContactLoadingListener {

    /**
     * Called when the contacts list begins or finishes loading.
     *
     * @param isLoading Is the loading in progress?
     */
    void onLoadingChange(boolean isLoading);
}
