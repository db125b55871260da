/*
 * Drives the Google Play billing handler through the billing client in the test classpath, reading
 * each outcome as a googlePlayHandler script. Purchases held with BillingClient.hold are reported
 * by handlePending_Pgworld, so drain() handles any left after each test.
 */
package neko.nat.pgworld;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static neko.nat.pgworld.GooglePlayhePgworld.*;

import com.android.billingclient.api.*;
import java.util.Base64;
import org.junit.*;

public class PlayJobsTest extends AppTestBase {
    /**
     * In the billing library purchaseState 1 is PURCHASED and 2 is PENDING.
     */
    static Purchase purchase(int state, String token) throws Exception {
        return new Purchase("{\"purchaseState\":" + state + ",\"purchaseToken\":\"" + token + "\",\"productId\":\"gold\"}", "sig");
    }

    static String handled(String status) {
        return "googlePlayHandler('" + status + "')";
    }

    static String ok(Purchase p) {
        // A successful purchase is reported with the Base64 of p.a().
        return "googlePlayHandler('PurchaseOk', '" + Base64.getEncoder().encodeToString(p.a().getBytes()) + "')";
    }

    static void update(int code, Purchase... purchases) {
        utPgworld._gph.onPurchasesUpdated(new BillingResult(code, ""), asList(purchases));
    }

    @After
    public void drain() {
        handlePending_Pgworld();
    }

    @Test
    public void purchaseLaunchesFlowAndHearsCancel() throws Exception {
        start();
        purchase_Pgworld("gold");
        assertTrue(log("BillingClient").contains("launchBillingFlow gold"));
        // After the flow is launched the last status is PurchaseCancel.
        assertEquals(handled("PurchaseCancel"), lastScript());
    }

    @Test
    public void purchaseUpdateBranches() throws Exception {
        start();
        Purchase p = purchase(1, "t1"), q = purchase(2, "t2");
        BillingClient.hold(p);
        // With response code 0 the purchased p, listed last, is reported as PurchaseOk.
        update(0, q, p);
        assertEquals(ok(p), lastScript());
        // p was held once, so a second update for it fails to consume; the pending q fails the
        // same way.
        update(0, p);
        assertEquals(handled("PurchaseConsumeError"), lastScript());
        update(0, q);
        assertEquals(handled("PurchaseConsumeError"), lastScript());
        // Response code 6 reports PurchaseError, and a query for an empty product id reports
        // QueryFailed.
        update(6, p);
        assertEquals(handled("PurchaseError"), lastScript());
        getPurchasebyid_Pgworld("");
        assertEquals(handled("QueryFailed"), lastScript());
    }

    @Test
    public void handlePendingConsumesHeld() throws Exception {
        start();
        Purchase a = purchase(1, "a"), b = purchase(1, "b");
        BillingClient.hold(a);
        BillingClient.hold(b);
        handlePending_Pgworld();
        int n = scripts().size();
        // Held purchases come out in the order held, one script each; a second call finds none
        // left.
        assertEquals(asList(ok(a), ok(b)), scripts().subList(n - 2, n));
        handlePending_Pgworld();
        assertEquals(n, scripts().size());
    }

    @Test
    public void reviewLaunchesThenCallsBack() throws Exception {
        AppActivityPgworld a = start();
        AppReview_Pgworld("cb");
        assertTrue(log("ReviewManager").contains("launchReviewFlow " + a.getClass().getName()));
        // The review flow is launched with the activity, then the callback gets 'null' and false.
        assertEquals("js_native_cb('cb', 'null', false)", lastScript());
    }
}
