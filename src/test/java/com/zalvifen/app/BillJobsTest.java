package com.zalvifen.app;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.zalvifen.AppTestSupport;
import com.zalvifen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Property bills and the electricity fee screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BillJobsTest {

    /** Job 12: the electricity fee agreement leads on to the fee detail. */
    @Test
    public void electricityFeeAgreementOpensTheDetail() {
        BillPowerRateActivity rate = AppTestSupport.start(BillPowerRateActivity.class, null);
        assertEquals("电费", ((TextView) rate.findViewById(R.id.textView_titleBarTitle)).getText().toString());
        rate.findViewById(R.id.imageView_agreementCheck).performClick();
        rate.findViewById(R.id.imageView_agreementCheck).performClick();
        rate.findViewById(R.id.linearLayout_next).performClick();
        Intent next = AppTestSupport.nextStarted(rate);
        assertNotNull(next);
        assertEquals(BillPowerRateInfoActivity.class.getName(), next.getComponent().getClassName());

        BillPowerRateInfoActivity info = AppTestSupport.start(BillPowerRateInfoActivity.class, next);
        assertEquals("电费", ((TextView) info.findViewById(R.id.textView_titleBarTitle)).getText().toString());
    }
}
