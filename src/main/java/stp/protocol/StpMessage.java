/*
 * Pairs a protobuf-lite payload with an access method, message type and status for the STP
 * protocol. The base constructor resolves those three fields from a defaults bit mask. Each nested
 * subclass binds one SmartToolServices message, passes it up as the payload and keeps it in its
 * own typed field, which its getPayload returns. Every subclass shown starts as a READ REQUEST
 * with status NONE. EmptyMessage is the only one without a payload.
 */
package stp.protocol;

import com.bosch.protobuf.sts.SmartToolServices;
import com.bosch.stp.models.STPAccessMethod;
import com.bosch.stp.models.STPMessageType;
import com.bosch.stp.models.STPStatus;
import com.google.protobuf.GeneratedMessageLite;

/**
 * The abstract "base" message that can be inherited into various Data (Protocol Buffer) class
 */
public abstract class StpMessage {

    /**
     * Final, unlike the three protocol fields below, which any holder can reassign after
     * construction.
     */
    public final GeneratedMessageLite<?, ?> payload;
    public STPAccessMethod accessMethod;
    public STPMessageType messageType;
    public STPStatus status;

    public StpMessage(
            // null for EmptyMessage
            final GeneratedMessageLite<?, ?> payload,
            final STPAccessMethod accessMethod,
            final STPMessageType messageType,
            final STPStatus status,
            // bit 2 selects READ, bit 4 REQUEST and bit 8 NONE; messageType and status stay null otherwise
            final int defaults) {
        // Bit 2 overrides the accessMethod argument. With 14 (2+4+8), a subclass that passes null
        // still ends up READ, while 12 (4+8) keeps whatever accessMethod the caller passed.
        STPAccessMethod resolvedAccessMethod = (defaults & 2) != 0 ? STPAccessMethod.READ : accessMethod;
        // A defaults value of 0 keeps accessMethod as passed and leaves both type and status null.
        STPMessageType resolvedMessageType = (defaults & 4) != 0 ? STPMessageType.REQUEST : null;
        STPStatus resolvedStatus = (defaults & 8) != 0 ? STPStatus.NONE : null;
        this.payload = payload;
        this.accessMethod = resolvedAccessMethod;
        this.messageType = resolvedMessageType;
        this.status = resolvedStatus;
    }

    /**
     * Subclasses override this to return their typed field, which holds the same object passed up
     * as payload, so both routes give one instance. EmptyMessage keeps this version and returns
     * null.
     */
    public GeneratedMessageLite<?, ?> getPayload() {
        return payload;
    }

    /**
     * This is the only setter, though all three protocol fields are public. It is final, so
     * subclasses cannot intercept it.
     */
    public final void setMessageType(final STPMessageType messageType) {
        this.messageType = messageType;
    }

    public static final class HcuEolMessage extends StpMessage {
        public final SmartToolServices.HcuEol hcuEol;

        public HcuEolMessage(final SmartToolServices.HcuEol hcuEol) {
            // 14 sets all three default bits, so the null accessMethod argument becomes READ and
            // the message starts as a REQUEST with status NONE. The same holds for every payload
            // subclass below.
            super(hcuEol, null, null, null, 14);
            // The typed field lets callers read the HcuEol without casting the base payload.
            this.hcuEol = hcuEol;
        }

        @Override
        public GeneratedMessageLite<?, ?> getPayload() {
            return hcuEol;
        }
    }

    public static final class NodeMcuConfirmationMessage extends StpMessage {
        public final SmartToolServices.NodeMcuConfirmation nodeMcuConfirmation;

        public NodeMcuConfirmationMessage(final SmartToolServices.NodeMcuConfirmation nodeMcuConfirmation) {
            super(nodeMcuConfirmation, null, null, null, 14);
            this.nodeMcuConfirmation = nodeMcuConfirmation;
        }

        @Override
        public GeneratedMessageLite<?, ?> getPayload() {
            return nodeMcuConfirmation;
        }
    }

    public static final class NodeComoConfirmationMessage extends StpMessage {
        public final SmartToolServices.NodeComoConfirmation nodeComoConfirmation;

        public NodeComoConfirmationMessage(final SmartToolServices.NodeComoConfirmation nodeComoConfirmation) {
            super(nodeComoConfirmation, null, null, null, 14);
            this.nodeComoConfirmation = nodeComoConfirmation;
        }

        @Override
        public GeneratedMessageLite<?, ?> getPayload() {
            return nodeComoConfirmation;
        }
    }

    public static final class NodeMcuStatusMessage extends StpMessage {
        public final SmartToolServices.NodeMcuStatus nodeMcuStatus;

        public NodeMcuStatusMessage(final SmartToolServices.NodeMcuStatus nodeMcuStatus) {
            super(nodeMcuStatus, null, null, null, 14);
            this.nodeMcuStatus = nodeMcuStatus;
        }

        @Override
        public GeneratedMessageLite<?, ?> getPayload() {
            return nodeMcuStatus;
        }
    }

    public static final class NodeComoStatusMessage extends StpMessage {
        public final SmartToolServices.NodeComoStatus nodeComoStatus;

        public NodeComoStatusMessage(final SmartToolServices.NodeComoStatus nodeComoStatus) {
            super(nodeComoStatus, null, null, null, 14);
            this.nodeComoStatus = nodeComoStatus;
        }

        @Override
        public GeneratedMessageLite<?, ?> getPayload() {
            return nodeComoStatus;
        }
    }

    public static final class ToolInfoMessage extends StpMessage {
        public final SmartToolServices.ToolInfo toolInfo;

        public ToolInfoMessage(final SmartToolServices.ToolInfo toolInfo) {
            super(toolInfo, null, null, null, 14);
            this.toolInfo = toolInfo;
        }

        @Override
        public GeneratedMessageLite<?, ?> getPayload() {
            return toolInfo;
        }
    }

    public static final class McuInfoMessage extends StpMessage {
        public final SmartToolServices.McuInfo mcuInfo;

        public McuInfoMessage(final SmartToolServices.McuInfo mcuInfo) {
            super(mcuInfo, null, null, null, 14);
            this.mcuInfo = mcuInfo;
        }

        @Override
        public GeneratedMessageLite<?, ?> getPayload() {
            return mcuInfo;
        }
    }

    public static final class ToolConnectivityMessage extends StpMessage {
        public final SmartToolServices.ToolConnectivity toolConnectivity;

        public ToolConnectivityMessage(final SmartToolServices.ToolConnectivity toolConnectivity) {
            super(toolConnectivity, null, null, null, 14);
            this.toolConnectivity = toolConnectivity;
        }

        @Override
        public GeneratedMessageLite<?, ?> getPayload() {
            return toolConnectivity;
        }
    }

    public static final class ServusMessage extends StpMessage {
        public final SmartToolServices.Servus servus;

        public ServusMessage(final SmartToolServices.Servus servus) {
            super(servus, null, null, null, 14);
            this.servus = servus;
        }

        @Override
        public GeneratedMessageLite<?, ?> getPayload() {
            return servus;
        }
    }

    public static final class EmptyMessage extends StpMessage {
        /**
         * A shared instance: because setMessageType and the public fields can change it, any
         * change is seen by every holder of INSTANCE.
         */
        public static final EmptyMessage INSTANCE = new EmptyMessage();

        public EmptyMessage() {
            // Passes READ explicitly because 12 leaves bit 2 clear. Bits 4 and 8 still give
            // REQUEST and NONE, so it matches the payload messages in everything except its null
            // payload.
            super(
                    null,
                    STPAccessMethod.READ,
                    null,
                    null,
                    12
            );
        }
    }

    public static final class ToolAccessTokenMessage extends StpMessage {
        public final SmartToolServices.ToolAccessToken toolAccessToken;

        public ToolAccessTokenMessage(
                final SmartToolServices.ToolAccessToken toolAccessToken) {
            super(toolAccessToken, null, null, null, 14);
            this.toolAccessToken = toolAccessToken;
        }

        @Override
        public GeneratedMessageLite<?, ?> getPayload() {
            return toolAccessToken;
        }
    }

    public static final class PowertrainModeOfOperationMessage extends StpMessage {
        public final SmartToolServices.PowertrainModeOfOperation powertrainModeOfOperation;

        public PowertrainModeOfOperationMessage(
                final SmartToolServices.PowertrainModeOfOperation powertrainModeOfOperation) {
            super(powertrainModeOfOperation, null, null, null, 14);
            this.powertrainModeOfOperation = powertrainModeOfOperation;
        }

        @Override
        public GeneratedMessageLite<?, ?> getPayload() {
            return powertrainModeOfOperation;
        }
    }

    public static final class ToolSessionPermissionMessage extends StpMessage {
        public final SmartToolServices.ToolSessionPermission toolSessionPermission;

        public ToolSessionPermissionMessage(
                final SmartToolServices.ToolSessionPermission toolSessionPermission) {
            // No null check is made, so a null permission yields a message whose getPayload
            // returns null, as EmptyMessage's does.
            super(toolSessionPermission, null, null, null, 14);
            this.toolSessionPermission = toolSessionPermission;
        }

        @Override
        public GeneratedMessageLite<?, ?> getPayload() {
            return toolSessionPermission;
        }
    }
}
