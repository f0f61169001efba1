package com.quadetec.nightcore.view.Util.rongmessage;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.model.MessageContent;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's own IM messages, sent by the backend: each carries a `content` string (for the system
 * ones a JSON text that the receiver parses into its bean) and travels as a JSON object. A type
 * is built again from that JSON by its (byte[]) constructor.
 */
public abstract class RXContentMessage extends MessageContent
{
    private final String content;

    protected RXContentMessage( JSONObject json )
    {
        content = json.optString( "content" );
    }

    public String getContent()
    {
        return content;
    }

    /**
     * The fields to encode; a type with more fields adds them.
     */
    protected JSONObject toJson() throws JSONException
    {
        return new JSONObject().put( "content", content );
    }

    @Override
    public byte[] encode()
    {
        try
        {
            return toJson().toString().getBytes( StandardCharsets.UTF_8 );
        } catch( JSONException e )
        {
            throw new IllegalStateException( e );
        }
    }

    /**
     * The JSON object of an encoded message; an unreadable one reads as empty.
     */
    protected static JSONObject json( byte[] data )
    {
        try
        {
            return new JSONObject( new String( data, StandardCharsets.UTF_8 ) );
        } catch( JSONException e )
        {
            return new JSONObject();
        }
    }
}
