/*
 * Checks how values are written into scripts: strings quoted and escaped, numbers and booleans
 * left bare.
 */
package neko.nat.pgworld;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

public class JsTest extends AppTestBase {

    @Test
    public void scriptStringsAreEscapedAndOtherValuesStayLiterals() throws Exception {
        start();
        Robolectric.buildService(MyFBMessagingServicePgworld.class).create().get()
                .onNewToken("it's a\\b\nc\r");
        // Quote, backslash, newline and carriage return each gain a backslash escape.
        assertEquals("ThirdParty.FirebaseToken('it\\'s a\\\\b\\nc\\r')", lastScript());

        utPgworld.getBatteryLevel_Pgworld("lv");
        assertEquals("js_native_cb('lv', " + utPgworld.batteryLevel + ")", lastScript());
        FirebasePgworld.links = null;
        FirebasePgworld.getDynamicLinks_Pgworld("dl");
        // The link arrives as the quoted string 'null', while the flag stays the bare literal
        // false.
        assertEquals("js_native_cb('dl', 'null', false)", lastScript());
    }
}
