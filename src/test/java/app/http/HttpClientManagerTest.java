/*
 * Checks that HttpClientManager.buildUrl adds a parameter only once to a URL that has no query
 * yet.
 */
package app.http;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpClientManagerTest {

    @Test
    public void aGetWithoutAQueryYetSendsItsFirstParameterOnce() {
        String url = HttpClientManager.getInstance().buildUrl("http://127.0.0.1/notice", Collections.singletonMap("channel", "store"));
        // Splitting with limit -1 keeps trailing empty pieces, so the number of pieces minus one
        // is the number of times "channel" appears. "...?channel=store" gives 2 pieces, so 1.
        assertEquals(1, url.split("channel", -1).length - 1);
    }
}
