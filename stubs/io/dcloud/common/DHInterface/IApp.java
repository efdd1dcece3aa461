// Stand-in for the app runtime (a host program, not rebuilt): the running app, implemented by the
// runtime.
package io.dcloud.common.DHInterface;

import org.json.JSONObject;

public interface IApp {
    String obtainAppName();

    /**
     * The ad configuration as the runtime received it from the ad backend, keyed by adpid; each
     * entry names the provider order ("_psp_"), each provider's own ad id and the ad type
     * ("_type_"). Null when the app has none.
     */
    JSONObject obtainAdConfig();
}
