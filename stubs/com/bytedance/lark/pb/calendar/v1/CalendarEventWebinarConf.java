/*
 * Stand-in for the native client core's protobuf message calendar.v1.CalendarEventWebinarConf (not
 * served by any registry): what a webinar's speakers and audience may do, each unset when null.
 */
package com.bytedance.lark.pb.calendar.v1;

/**
 * Each Builder setter stores one nullable flag and returns the builder so calls can be chained,
 * and build() copies all six flags into a message whose fields cannot be reassigned; a flag never
 * set reaches the message as null, not false.
 */
public final class CalendarEventWebinarConf {
    public final Boolean speaker_can_invite_others;
    public final Boolean speaker_can_see_other_speakers;
    public final Boolean speaker_can_see_other_audiences;
    public final Boolean audience_can_invite_others;
    public final Boolean audience_can_see_other_speakers;
    public final Boolean audience_can_see_other_audiences;

    private CalendarEventWebinarConf(Builder b) {
        speaker_can_invite_others = b.speaker_can_invite_others;
        speaker_can_see_other_speakers = b.speaker_can_see_other_speakers;
        speaker_can_see_other_audiences = b.speaker_can_see_other_audiences;
        audience_can_invite_others = b.audience_can_invite_others;
        audience_can_see_other_speakers = b.audience_can_see_other_speakers;
        audience_can_see_other_audiences = b.audience_can_see_other_audiences;
    }

    public static final class Builder {
        private Boolean speaker_can_invite_others;
        private Boolean speaker_can_see_other_speakers;
        private Boolean speaker_can_see_other_audiences;
        private Boolean audience_can_invite_others;
        private Boolean audience_can_see_other_speakers;
        private Boolean audience_can_see_other_audiences;

        public Builder speaker_can_invite_others(Boolean value) {
            speaker_can_invite_others = value;
            return this;
        }

        public Builder speaker_can_see_other_speakers(Boolean value) {
            speaker_can_see_other_speakers = value;
            return this;
        }

        public Builder speaker_can_see_other_audiences(Boolean value) {
            speaker_can_see_other_audiences = value;
            return this;
        }

        public Builder audience_can_invite_others(Boolean value) {
            audience_can_invite_others = value;
            return this;
        }

        public Builder audience_can_see_other_speakers(Boolean value) {
            audience_can_see_other_speakers = value;
            return this;
        }

        public Builder audience_can_see_other_audiences(Boolean value) {
            audience_can_see_other_audiences = value;
            return this;
        }

        public CalendarEventWebinarConf build() {
            return new CalendarEventWebinarConf(this);
        }
    }
}
