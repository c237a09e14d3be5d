package com.bravovio;

/** Whether a packet was sent by us or received from the server. */
public enum PacketDirection {
    /**
     * Printed by its enum name in the dump header, e.g. "[INBOUND]".
     */
    INBOUND,
    OUTBOUND
}
