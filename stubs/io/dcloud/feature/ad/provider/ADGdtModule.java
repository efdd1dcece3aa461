// Stand-in for the "gdt" ad network's module (ad services are not rebuilt); see StandInAdModule.
package io.dcloud.feature.ad.provider;

public class ADGdtModule extends StandInAdModule {
    public ADGdtModule() {
        super("gdt");
    }
}
