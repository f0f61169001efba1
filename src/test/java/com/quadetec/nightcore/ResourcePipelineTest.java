/*
 * Checks that one layout is reachable through both R classes. btn_hung_up has the same id value in
 * com.quadetec.nightcore.R and com.jalvetix.sistars.R. The layout inflated through the second R
 * contains a button, labelled "hung up", that either id finds. The plain Application keeps the
 * app's own startup out of the test.
 */
package com.quadetec.nightcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** aapt's R, the fixed ids of com.quadetec.nightcore.R and the resources Robolectric loads agree. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcePipelineTest {

    @Test
    public void aLayoutInflatesAndItsViewsAreFoundThroughBothRClasses() {
        // If the values differed, a lookup with one R's id would return null for a view inflated
        // through the other.
        assertEquals(R.id.btn_hung_up, com.jalvetix.sistars.R.id.btn_hung_up);
        View layout = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(com.jalvetix.sistars.R.layout.activity_call_audio, null);
        Button hungUp = layout.findViewById(R.id.btn_hung_up);
        assertEquals("hung up", hungUp.getText().toString());
        // assertSame proves both ids reach the very same view object.
        assertSame(hungUp, layout.findViewById(com.jalvetix.sistars.R.id.btn_hung_up));
    }
}
