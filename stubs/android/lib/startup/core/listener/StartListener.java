// Replacement for lib.startup.core (not served): told when the started library is ready or failed.
package lib.startup.core.listener;

public interface StartListener {
    void onReady();

    void onError(Exception e);
}
