package io.dcloud.feature.ad;

/**
 * A provider's flow view, the child of an AdFlowView; it is an android.view.View. It reports its
 * events to its AdFlowView through AdFlowView.onAdEvent.
 */
public interface IADFlowView {
    void bind(Object ads);

    void renderingBind(Object ads);

    void changeDownloadStatus();
}
