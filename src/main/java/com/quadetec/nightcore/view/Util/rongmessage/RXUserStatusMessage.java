package com.quadetec.nightcore.view.Util.rongmessage;

import io.rong.imlib.MessageTag;

/**
 * A change of the user's standing in the system conversation: content is a
 * UserStatusMessageBean's JSON (type 1 muted, 2 banned; status 1 on, else lifted). It is a
 * behaviour message of its own type: UserStatusService reads it as either.
 */
@MessageTag( "rx:status" )
public class RXUserStatusMessage extends RXBehaviorMessage
{
    public RXUserStatusMessage( byte[] data )
    {
        super( data );
    }
}
