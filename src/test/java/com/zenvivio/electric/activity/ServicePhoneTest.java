/*
 * Checks the service-phone screen under Robolectric after a login. It waits for the list adapter
 * to hold two entries, then measures and lays out the RecyclerView by hand so its rows exist as
 * child views. It reads the second row's name and number, and taps the row to check the dial
 * intent it starts.
 */
package com.zenvivio.electric.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvivio.electric.Host;
import com.zenvivio.electric.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ServicePhoneTest {

    @Test // the numbers of data/phones.json are listed; a tap opens the dialer with tel:<number>
    public void phonesListedAndDialled() throws Exception {
        Host.login(Host.DEMO_USER, Host.DEMO_PASSWORD);
        // setup() takes the activity through create, start and resume, so the list request has
        // already been issued when the wait below begins.
        ActivityController<ServicePhoneActivity> c = Robolectric.buildActivity(ServicePhoneActivity.class).setup();
        RecyclerView rv = c.get().findViewById(R.id.rv_service_phone);
        Host.until(() -> rv.getAdapter().getItemCount() == 2);
        // A RecyclerView creates child views only after measure and layout. Without these two
        // calls getChildAt(1) would return null even though the adapter already reports two items.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
        View second = rv.getChildAt(1);
        assertEquals("售后服务", ((TextView) second.findViewById(R.id.tv_service_name)).getText().toString());
        assertEquals("0571-88886666", ((TextView) second.findViewById(R.id.tv_service_phone)).getText().toString());
        second.performClick();
        // Robolectric records started activities instead of launching them. This pops the intent
        // the click produced, and would return null if the tap started nothing.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-88886666", dial.getDataString());
        c.destroy();
    }
}
