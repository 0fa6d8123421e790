/*
 * Maps the remote flag of envelopes and endpoints to the REMOTE or LOCAL tier, and checks whether
 * a message's protocol reaches a minimum, giving false for null.
 */
package app.messaging

import io.renbeza.client.Tier
import protocol.Endpoint
import protocol.Envelope
import protocol.Protocol
import protocol.ProtocolMessage

val Envelope.origin: Tier
    get() = if (remote) Tier.REMOTE else Tier.LOCAL

val Endpoint.origin: Tier
    get() = if (isRemote) Tier.REMOTE else Tier.LOCAL

fun ProtocolMessage?.protocolIsAtLeast(protocol: Protocol): Boolean {
    return this != null && this.protocol.compareTo(protocol) >= 0
}
