// Stand-in for the JD Kepler SDK (not served): extra parameters of an opened link (none needed here).
package com.kepler.jd.sdk.bean;

public class KeplerAttachParameter {
}
