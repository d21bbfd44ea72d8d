/*
 * Checks that InquiryStatus.check first reports no unread comments, and reports unread comments
 * after a comment is posted for the user on the GameServer. GameServerSetup.start brings the
 * server up. Each check appends its flag to heard, and await waits for the list to grow before the
 * next step, which keeps the two answers in order.
 */
package com.jaldavan.npf.sdk.inquiry;

import static com.jaldavan.npf.sdk.GameServerSetup.await;
import static org.junit.Assert.assertEquals;

import com.jaldavan.npf.sdk.GameServerSetup;
import com.jaldavan.npf.stub.GameServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The unread-comments flag before and after the support staff comment on the user's inquiry. */
@RunWith(RobolectricTestRunner.class)
public class InquiryStatusTest {
    @Test
    public void checkReportsUnreadComments() throws Exception {
        GameServer server = GameServerSetup.start();
        List<Boolean> heard = new ArrayList<>();
        InquiryStatus.check((status, error) -> heard.add(status.isHavingUnreadComments()));
        await(() -> heard.size() == 1);
        HttpURLConnection staff = (HttpURLConnection) new URL(server.url() + "/inquiry/comments").openConnection();
        staff.setRequestMethod("POST");
        staff.setDoOutput(true);
        try (OutputStream out = staff.getOutputStream()) {
            // The id is the first value of server.users. The try block closes the stream before
            // the response is read.
            out.write(("{\"userId\":\"" + server.users.values().iterator().next() + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        // Reading the status sends the request and waits for the server to accept the comment
        // before the second check.
        assertEquals(200, staff.getResponseCode());
        InquiryStatus.check((status, error) -> heard.add(status.isHavingUnreadComments()));
        await(() -> heard.size() == 2);
        server.stop();
        assertEquals(Arrays.asList(false, true), heard);
    }
}
