package PelsaBex;

import java.nio.charset.StandardCharsets;

/**
 * The user id of a key ("Name <mail>"), as its UTF-8 bytes.
 */
class UserIdPacket extends Packet
{
    public String getText() {
        return new String(getData(), StandardCharsets.UTF_8);
    }
}
