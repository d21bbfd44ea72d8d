/*
 * Runs bridge commands the way Unity calls them, each built from a callback id and, where needed,
 * a protobuf payload. The answers are read back from UnityPlayer.messages. Every answer is a
 * base64 BridgeReply sent to NPFBridge.OnReply. reply finds the one whose callback id matches, so
 * the order in which replies arrive does not matter. setUp starts the GameServer and empties the
 * static message list, which would otherwise carry earlier replies into the counts that await
 * checks.
 */
package com.jaldavan.npf.sdk.internal.bridge.unity;

import static com.jaldavan.npf.sdk.GameServerSetup.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.google.protobuf.InvalidProtocolBufferException;
import com.jaldavan.npf.sdk.GameServerSetup;
import com.jaldavan.npf.sdk.internal.bridge.protobuf.BridgeReply;
import com.jaldavan.npf.sdk.internal.bridge.protobuf.NPFError;
import com.jaldavan.npf.sdk.internal.bridge.protobuf.ProfanityWord;
import com.jaldavan.npf.sdk.internal.bridge.protobuf.ProfanityWordList;
import com.jaldavan.npf.sdk.internal.bridge.protobuf.SubscriptionTransactionList;
import com.jaldavan.npf.stub.GameServer;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game's calls through the bridge, each answered to Unity under its callback id. */
@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = GameServerSetup.start();
        UnityPlayer.messages.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Keeps the given order, and leaves isProfane unset on each word.
     */
    private static ProfanityWordList words(String... words) {
        ProfanityWordList.Builder list = ProfanityWordList.newBuilder();
        for (String word : words) {
            list.addWords(ProfanityWord.newBuilder().setWord(word));
        }
        return list.build();
    }

    /** The reply that Unity got for the call callbackId. */
    private static BridgeReply reply(String callbackId) throws Exception {
        for (String[] message : UnityPlayer.messages) {
            // Every message must be an OnReply. Any other message fails here before its payload is
            // parsed.
            assertEquals("NPFBridge.OnReply", message[0] + "." + message[1]);
            BridgeReply reply = BridgeReply.parseFrom(Base64.decode(message[2], Base64.NO_WRAP));
            if (reply.getCallbackId().equals(callbackId)) {
                return reply;
            }
        }
        // The missing callback id is the failure message, so a lost reply is named.
        throw new AssertionError(callbackId);
    }

    @Test
    public void echoesAndChecksProfanityWords() throws Exception {
        ProfanityWord word = ProfanityWord.newBuilder().setWord("hi").setIsProfane(true).build();
        // All four calls go out before waiting; lookup by id copes with any reply order.
        new ProtobufTestServiceEcho("cb-1", word.toByteArray()).execute();
        new ProtobufTestServiceMultiEcho("cb-2", words("a", "b").toByteArray()).execute();
        new AuditServiceCheckProfanityWord("cb-3", words("hello", "Damned").toByteArray()).execute();
        new SubscriptionServiceCheckUnprocessedPurchases("cb-6").execute();
        await(() -> UnityPlayer.messages.size() == 4);
        assertEquals(word, ProfanityWord.parseFrom(reply("cb-1").getResult()));
        assertEquals(words("a", "b"), ProfanityWordList.parseFrom(reply("cb-2").getResult()));
        ProfanityWordList checked = ProfanityWordList.parseFrom(reply("cb-3").getResult());
        // The words come back in input order: "hello" is not flagged and "Damned" is.
        assertTrue(!checked.getWords(0).getIsProfane() && checked.getWords(1).getIsProfane());
        // The store holds no purchases, so the list has zero transactions.
        assertEquals(0, SubscriptionTransactionList.parseFrom(reply("cb-6").getResult()).getTransactionsCount());
    }

    @Test
    public void aPayloadThatIsNotProtobufIsRefused() {
        // A single 0xff byte is not a valid protobuf message, and execute itself throws.
        assertThrows(InvalidProtocolBufferException.class,
                () -> new ProtobufTestServiceEcho("cb-4", new byte[] {(byte) 0xff}).execute());
    }

    @Test
    public void aServerErrorIsRepliedToUnity() throws Exception {
        // The server now answers 503, so the reply carries an error instead of a result.
        server.failWith = 503;
        new AuditServiceCheckProfanityWord("cb-5", words("hello").toByteArray()).execute();
        await(() -> UnityPlayer.messages.size() == 1);
        NPFError error = reply("cb-5").getError();
        assertEquals(NPFError.ErrorType.NPF_ERROR, error.getErrorType());
        assertEquals(503, error.getErrorCode());
    }
}
