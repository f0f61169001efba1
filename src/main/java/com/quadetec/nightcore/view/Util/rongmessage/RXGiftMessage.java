package com.quadetec.nightcore.view.Util.rongmessage;

import io.rong.imlib.MessageTag;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A gift in a private conversation, sent by the backend for the giver. extra is "giftMsg" for a
 * gift given (content its name, imageUri its picture, id the gift's id, income what the receiver
 * earns, absent for the giver) or "acosstMsg" for a recommended gift (title, content, imageUri).
 */
@MessageTag( "rx:GiftImgTextMsg" )
public class RXGiftMessage extends RXContentMessage
{
    private final int id;
    private final String title;
    private final String imageUri;
    private final String income;

    public RXGiftMessage( byte[] data )
    {
        this( json( data ) );
    }

    private RXGiftMessage( JSONObject json )
    {
        super( json );
        id = json.optInt( "id" );
        title = json.optString( "title" );
        imageUri = json.optString( "imageUri" );
        income = json.isNull( "income" ) ? null : json.optString( "income" );
        setExtra( json.optString( "extra" ) );
    }

    public int getId()
    {
        return id;
    }

    public String getTitle()
    {
        return title;
    }

    public String getImageUri()
    {
        return imageUri;
    }

    public String getIncome()
    {
        return income;
    }

    @Override
    protected JSONObject toJson() throws JSONException
    {
        return super.toJson().put( "id", id ).put( "title", title ).put( "imageUri", imageUri )
                             .put( "income", income ).put( "extra", getExtra() );
    }
}
