package neko.nat.pgworld;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static neko.nat.pgworld.GooglePlayhePgworld.*;

import com.android.billingclient.api.*;
import java.util.Base64;
import org.junit.*;

public class PlayJobsTest extends AppTestBase {
    static Purchase p(int s, String t) throws Exception {
        return new Purchase("{\"purchaseState\":" + s + ",\"purchaseToken\":\"" + t + "\",\"productId\":\"gold\"}", "sig");
    }

    static String h(String s) {
        return "googlePlayHandler('" + s + "')";
    }

    static String ok(Purchase p) {
        return "googlePlayHandler('PurchaseOk', '" + Base64.getEncoder().encodeToString(p.a().getBytes()) + "')";
    }

    static void up(int c, Purchase... ps) {
        utPgworld._gph.onPurchasesUpdated(new BillingResult(c, ""), asList(ps));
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
        assertEquals(h("PurchaseCancel"), lastScript());
    }

    @Test
    public void purchaseUpdateBranches() throws Exception {
        start();
        Purchase p = p(1, "t1"), q = p(2, "t2");
        BillingClient.hold(p);
        up(0, q, p);
        assertEquals(ok(p), lastScript());
        up(0, p);
        assertEquals(h("PurchaseConsumeError"), lastScript());
        up(0, q);
        assertEquals(h("PurchaseConsumeError"), lastScript());
        up(6, p);
        assertEquals(h("PurchaseError"), lastScript());
        getPurchasebyid_Pgworld("");
        assertEquals(h("QueryFailed"), lastScript());
    }

    @Test
    public void handlePendingConsumesHeld() throws Exception {
        start();
        Purchase a = p(1, "a"), b = p(1, "b");
        BillingClient.hold(a);
        BillingClient.hold(b);
        handlePending_Pgworld();
        int n = scripts().size();
        assertEquals(asList(ok(a), ok(b)), scripts().subList(n - 2, n));
        handlePending_Pgworld();
        assertEquals(n, scripts().size());
    }

    @Test
    public void reviewLaunchesThenCallsBack() throws Exception {
        AppActivityPgworld a = start();
        AppReview_Pgworld("cb");
        assertTrue(log("ReviewManager").contains("launchReviewFlow " + a.getClass().getName()));
        assertEquals("js_native_cb('cb', 'null', false)", lastScript());
    }
}
