/*
 * Holds six independent permissions, three for speakers and three for the audience. Each getter
 * returns exactly what its setter stored, with no default applied, so a fresh object returns null
 * from all six.
 */
package com.ss.android.vc.entity;

/**
 * What a webinar's speakers and audience may do: invite others, and see the other speakers and the
 * other audience. A permission not set yet is null.
 */
public class WebinarSettings {
    /**
     * Boxed so that an unset value can be told apart. Unboxing a null result, as in an if
     * condition, throws NullPointerException, while comparing with Boolean.TRUE treats unset as
     * not allowed.
     */
    private Boolean speakerCanInviteOthers;
    private Boolean speakerCanSeeOtherSpeakers;
    private Boolean speakerCanSeeOtherAudiences;
    private Boolean audienceCanInviteOthers;
    private Boolean audienceCanSeeOtherSpeakers;
    private Boolean audienceCanSeeOtherAudiences;

    public Boolean getSpeakerCanInviteOthers() {
        return speakerCanInviteOthers;
    }

    /**
     * Accepts null, which puts this permission back to unset; the other five setters behave the
     * same.
     */
    public void setSpeakerCanInviteOthers(Boolean value) {
        speakerCanInviteOthers = value;
    }

    public Boolean getSpeakerCanSeeOtherSpeakers() {
        return speakerCanSeeOtherSpeakers;
    }

    public void setSpeakerCanSeeOtherSpeakers(Boolean value) {
        speakerCanSeeOtherSpeakers = value;
    }

    public Boolean getSpeakerCanSeeOtherAudiences() {
        return speakerCanSeeOtherAudiences;
    }

    public void setSpeakerCanSeeOtherAudiences(Boolean value) {
        speakerCanSeeOtherAudiences = value;
    }

    public Boolean getAudienceCanInviteOthers() {
        return audienceCanInviteOthers;
    }

    public void setAudienceCanInviteOthers(Boolean value) {
        audienceCanInviteOthers = value;
    }

    public Boolean getAudienceCanSeeOtherSpeakers() {
        return audienceCanSeeOtherSpeakers;
    }

    public void setAudienceCanSeeOtherSpeakers(Boolean value) {
        audienceCanSeeOtherSpeakers = value;
    }

    public Boolean getAudienceCanSeeOtherAudiences() {
        return audienceCanSeeOtherAudiences;
    }

    public void setAudienceCanSeeOtherAudiences(Boolean value) {
        audienceCanSeeOtherAudiences = value;
    }
}
