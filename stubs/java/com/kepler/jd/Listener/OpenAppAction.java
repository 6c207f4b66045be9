// Stand-in for the JD Kepler SDK (not served): open-link status callback (1 opened in an app, 3 no app handles it).
package com.kepler.jd.Listener;

public interface OpenAppAction {
    void onStatus(int status);
}
