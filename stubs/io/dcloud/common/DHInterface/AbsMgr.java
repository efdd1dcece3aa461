// Stand-in for the app runtime (a host program, not rebuilt): the manager that the runtime hands to
// a feature. The runtime answers (FeatureMgr, 4, featureName) with the map provider name -> ad
// module class name.
package io.dcloud.common.DHInterface;

public abstract class AbsMgr implements IMgr {
    public abstract Object processEvent(MgrType pEventType, int pEventAction, Object pArgs);
}
