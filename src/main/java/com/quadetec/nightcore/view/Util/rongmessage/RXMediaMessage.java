package com.quadetec.nightcore.view.Util.rongmessage;

import io.rong.imlib.MessageTag;

/**
 * A system notice about the user (likes, comments, follows and the like) in the system
 * conversation: content is a SystemMessageBean's JSON.
 */
@MessageTag( "rx:media" )
public class RXMediaMessage extends RXContentMessage
{
    public RXMediaMessage( byte[] data )
    {
        super( json( data ) );
    }
}
