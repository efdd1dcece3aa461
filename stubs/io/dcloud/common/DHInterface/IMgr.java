// Stand-in for the app runtime (a host program, not rebuilt): the kinds of its managers.
package io.dcloud.common.DHInterface;

public interface IMgr {
    enum MgrType {
        FeatureMgr
    }
}
