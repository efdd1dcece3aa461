// Stand-in for the "360" ad network's module (ad services are not rebuilt); see StandInAdModule.
package io.dcloud.feature.ad.provider;

public class AD360Module extends StandInAdModule {
    public AD360Module() {
        super("360");
    }
}
