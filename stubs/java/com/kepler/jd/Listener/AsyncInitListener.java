// Stand-in for the JD Kepler SDK (not served): init result callback.
package com.kepler.jd.Listener;

public interface AsyncInitListener {
    void onSuccess();
}
