/*
 * Base class that, when constructed, copies references to the conference modules and the data
 * center out of the ConfCenter singleton into final fields for subclasses such as
 * IMPConferenceWbClientObserver.
 */
package com.gb.lemeeting.center;

import com.lemeeting.conf.IConferenceBase;
import com.lemeeting.conf.IConferenceBusiness;
import com.lemeeting.conf.IConferenceCenter;
import com.lemeeting.conf.IConferenceToCenterServer;
import com.lemeeting.conf.IConferenceVideo;
import com.lemeeting.conf.IConferenceVoice;
import com.lemeeting.conf.IConferenceWhiteboard;

// 保存所有中控model的引用
public class INICenterBase {

    protected final ConfCenter center;
    protected final IConferenceCenter conferenceCenter;
    protected final IConferenceToCenterServer ctoCenter;
    protected final IConferenceBusiness confBusiness;
    protected final LMDataCenter dataCenter;
    protected final IConferenceBase confBase;
    protected final IConferenceVideo confVideo;
    protected final IConferenceVoice confVoice;
    protected final IConferenceWhiteboard confWhiteborad;

    /**
     * Calls ConfCenter.getInstance() and its getters once. ConfCenter must already be able to
     * supply these objects when a subclass is created. Because the fields are final, a later
     * replacement inside ConfCenter is never seen here.
     */
    public INICenterBase() {
        center = ConfCenter.getInstance();
        conferenceCenter = center.conferenceCenter();
        ctoCenter = center.getCtoCenter();
        confBusiness = center.getConfBusiness();
        dataCenter = center.getDataCenter();
        confBase = center.getConfBase();
        confVideo = center.getConfVideo();
        confVoice = center.getConfVoice();
        confWhiteborad = center.getConfWhiteboard();
    }
}
