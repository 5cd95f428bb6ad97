package com.bytedance.lark.pb.email.client.v1;

import java.io.Serializable;

// Stand-in for the native client core's protobuf message email.client.v1.ProtocolConfig: the server
// of one mail protocol (IMAP to receive, SMTP to send).
public final class ProtocolConfig implements Serializable {
    public final String domain;
    public final Integer port;
    public final Boolean ssl;

    private ProtocolConfig(Builder builder) {
        domain = builder.domain == null ? "" : builder.domain;
        port = builder.port == null ? 0 : builder.port;
        ssl = builder.ssl != null && builder.ssl;
    }

    @Override
    public String toString() {
        return "ProtocolConfig{" + domain + ":" + port + (ssl ? ", ssl" : "") + "}";
    }

    /** The protocol that an account's server speaks. */
    public enum Protocol {
        IMAP, SMTP, EXCHANGE
    }

    public static final class Builder {
        public String domain;
        public Integer port;
        public Boolean ssl;

        public Builder domain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder port(Integer port) {
            this.port = port;
            return this;
        }

        public Builder ssl(Boolean ssl) {
            this.ssl = ssl;
            return this;
        }

        public ProtocolConfig build() {
            return new ProtocolConfig(this);
        }
    }
}
