// Stand-in for the "csj" ad network's module (ad services are not rebuilt); see StandInAdModule.
package io.dcloud.feature.ad.provider;

public class ADCsjModule extends StandInAdModule {
    public ADCsjModule() {
        super("csj");
    }
}
