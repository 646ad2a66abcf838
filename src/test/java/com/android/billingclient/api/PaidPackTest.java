/*
 * Checks a paid diamond pack. sStore is filled with a price for each of three pack ids. The
 * diamond screen then shows the stored price on its second row. Tapping that row credits the
 * pack's diamonds and shows an EarnDialog. sStore is static, so it outlives the test unless it is
 * cleared afterwards.
 */
package com.android.billingclient.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.activities.DiamondActivity;
import com.taldatec.coolpaper.dialog.EarnDialog;
import com.taldatec.coolpaper.host.AppTest;
import com.taldatec.coolpaper.jobs.DiamondTest;

import org.junit.After;
import org.junit.Test;

import java.util.HashMap;

/**
 * Job 18, paid: only this test opens a store in the billing stand-in (its package-private
 * sStore), so a bought and consumed pack adds its diamonds.
 */
public class PaidPackTest extends AppTest {

    @After
    public void closeStore() {
        // Cleared after each test so the other tests find no store and see the unpaid fallback
        // behaviour.
        BillingClient.sStore = null;
    }

    @Test
    public void consumedPurchaseAddsThePack() throws Exception {
        BillingClient.sStore = new HashMap<>();
        BillingClient.sStore.put("diamond_pack_1", "€1.09");
        BillingClient.sStore.put("diamond_pack_2", "€2.19");
        BillingClient.sStore.put("diamond_pack_3", "€4.39");
        DiamondActivity activity = DiamondTest.open();
        DiamondTest.dialog().dismiss();
        RecyclerView packs = activity.findViewById(R.id.billing_recycle_view);
        TextView price = DiamondTest.row(packs, 1).findViewById(R.id.purchase_diamond_money);
        assertEquals("€2.19", price.getText().toString());
        DiamondTest.row(packs, 1).performClick();
        com.taldatec.coolpaper.host.AppHost.idle();
        // The balance is 100 to start, plus 100 for the day-1 sign-in, plus the 1500-diamond pack:
        // 1700.
        assertEquals("1700", DiamondTest.text(activity, R.id.cur_diamond_num));
        assertTrue(DiamondTest.dialog() instanceof EarnDialog);
        assertEquals("+1500 diamonds", DiamondTest.text(DiamondTest.dialog(), R.id.sign_text_diamond));
    }
}
