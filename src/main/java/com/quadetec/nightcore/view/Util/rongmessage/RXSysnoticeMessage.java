package com.quadetec.nightcore.view.Util.rongmessage;

import io.rong.imlib.MessageTag;

/**
 * An announcement in the system conversation: content is a SysnoticeMessageBean's JSON.
 */
@MessageTag( "rx:sysnotice" )
public class RXSysnoticeMessage extends RXContentMessage
{
    public RXSysnoticeMessage( byte[] data )
    {
        super( json( data ) );
    }
}
