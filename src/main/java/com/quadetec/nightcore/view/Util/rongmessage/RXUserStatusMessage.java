package com.quadetec.nightcore.view.Util.rongmessage;

import io.rong.imlib.MessageTag;

/**
 * A change of the user's standing in the system conversation: content is a
 * UserStatusMessageBean's JSON (type 1 muted, 2 banned; status 1 on, else lifted).
 */
@MessageTag( "rx:status" )
public class RXUserStatusMessage extends RXContentMessage
{
    public RXUserStatusMessage( byte[] data )
    {
        super( json( data ) );
    }
}
