package com.quadetec.nightcore.view.Util.rongmessage;

import io.rong.imlib.MessageTag;

/**
 * A signal from the backend in the system conversation: content is a BehaviorMessageBodyBean's
 * JSON, whose imCode says what happened (10006 a gift for the user, 10013 a customer-service answer).
 */
@MessageTag( "rx:behavior" )
public class RXBehaviorMessage extends RXContentMessage
{
    public RXBehaviorMessage( byte[] data )
    {
        super( json( data ) );
    }
}
