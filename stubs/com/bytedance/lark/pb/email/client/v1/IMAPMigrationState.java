/*
 * Unlike a generated protobuf message, this stub has no adapter, value equality or newBuilder, so
 * it cannot be encoded, decoded or copied; its constructor turns each null field into a default.
 */
package com.bytedance.lark.pb.email.client.v1;

// Stand-in for the native client core's protobuf message email.client.v1.IMAPMigrationState: where
// the move of an old IMAP mailbox into this account stands.
public final class IMAPMigrationState {
    public enum StatusEnum { NONE, INIT, BLOCK, PAUSE, MIGRATING, DONE }

    public enum BlockReasonEnum { NO_REASON, AUTH_FAIL, SERVER_ERROR }

    public final StatusEnum status;
    public final BlockReasonEnum block_reason;
    public final String imap_provider;
    public final Long migration_id;
    public final MigrationAuthType auth_type;

    private IMAPMigrationState(Builder builder) {
        status = builder.status == null ? StatusEnum.NONE : builder.status;
        block_reason = builder.block_reason == null ? BlockReasonEnum.NO_REASON : builder.block_reason;
        imap_provider = builder.imap_provider == null ? "" : builder.imap_provider;
        migration_id = builder.migration_id == null ? 0L : builder.migration_id;
        auth_type = builder.auth_type == null ? MigrationAuthType.PASSWORD : builder.auth_type;
    }

    public static final class Builder {
        public StatusEnum status;
        public BlockReasonEnum block_reason;
        public String imap_provider;
        public Long migration_id;
        public MigrationAuthType auth_type;

        public Builder status(StatusEnum status) {
            this.status = status;
            return this;
        }

        public Builder block_reason(BlockReasonEnum block_reason) {
            this.block_reason = block_reason;
            return this;
        }

        public Builder imap_provider(String imap_provider) {
            this.imap_provider = imap_provider;
            return this;
        }

        public Builder migration_id(Long migration_id) {
            this.migration_id = migration_id;
            return this;
        }

        public Builder auth_type(MigrationAuthType auth_type) {
            this.auth_type = auth_type;
            return this;
        }

        public IMAPMigrationState build() {
            return new IMAPMigrationState(this);
        }
    }
}
