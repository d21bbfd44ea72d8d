/*
 * Starts three local servers on fixed ports (game 18732, sign-in 18733, pubsub 18734) and
 * initialises the SDK with the Robolectric application. It then builds the launcher activity and
 * checks it, asks the SDK for its BaaS user, and pumps the main looper until that callback
 * arrives. It asserts that the user's ID is the one the game server recorded for the user's access
 * token, and prints the SDK's configured base URLs. The finally block stops all three servers
 * whether or not an assertion fails.
 */
package jp.co.zenvanex.nostatusbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import com.alvorix.ReflectiveApplication;
import com.jaldavan.npf.sdk.NPFSDK;
import com.jaldavan.npf.sdk.core.NaIdClient;
import com.jaldavan.npf.sdk.user.BaaSUser;
import com.jaldavan.npf.stub.GameServer;
import com.jaldavan.npf.stub.PubsubServer;
import com.jaldavan.npf.stub.SignInServer;
import com.unity3d.player.UnityPlayer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app as Android does (the manifest's Application, then the launcher activity) with the
 * platform SDK started as the game starts it, against the stand-ins on the ports that the shipped
 * settings name, and prints its state.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startsTheApp() throws Exception {
        GameServer game = GameServer.start(18732);
        SignInServer signIn = SignInServer.start(18733);
        PubsubServer pubsub = PubsubServer.start(18734);
        try {
            NPFSDK.init(RuntimeEnvironment.getApplication());
            startsTheActivity();
            // A one-element array lets the lambda store the user, since a lambda can only capture
            // effectively final locals.
            BaaSUser[] user = new BaaSUser[1];
            NPFSDK.fetchBaaSUser((u, error) -> user[0] = u);
            // Polls at most 500 times at 10 ms each, about 5 s. Each pass sleeps so the network
            // threads can progress, then idles Robolectric's main looper so that anything posted
            // to it runs on this thread. If no user arrives, user[0] stays null and the next
            // assertion fails on it.
            for (int i = 0; i < 500 && user[0] == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // game.users is looked up by access token, so this proves the SDK signed in with an
            // account the game server issued.
            assertEquals(user[0].getUserID(), game.users.get(user[0].getAccessToken()));
            System.out.println("Platform SDK: game services " + NaIdClient.INSTANCE.getClient().getSessionConfig().getBaasBaseUrl()
                    + ", sign-in " + NaIdClient.INSTANCE.getClient().getSessionConfig().getAccountsBaseUrl()
                    + ", user " + user[0].getUserID() + " logged in");
        } finally {
            game.stop();
            signIn.stop();
            pubsub.stop();
        }
    }

    private void startsTheActivity() {
        // setup() drives the activity through create, start and resume, so the state read below is
        // the state after a normal launch.
        UnityPlayerActivityStatusBar a = Robolectric.buildActivity(UnityPlayerActivityStatusBar.class).setup().get();
        View decor = a.getWindow().getDecorView();
        // The system UI visibility listener has no public getter, so it is read reflectively from
        // the View's private listener holder.
        Object info = ReflectionHelpers.getField(decor, "mListenerInfo");
        // Proves the application instance is the manifest's ReflectiveApplication class rather
        // than Robolectric's default.
        assertTrue(a.getApplication() instanceof ReflectiveApplication);
        assertSame(a, UnityPlayer.currentActivity);
        assertTrue(ReflectionHelpers.getField(info, "mOnSystemUiVisibilityChangeListener") instanceof SystemUiVisibilityListener);
        assertEquals(0, a.GetCutoutHeight()); // the default display has no cutout
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, decor.getSystemUiVisibility()); // all modes start off

        System.out.println("Application: " + a.getApplication().getClass().getName()
                + "\nActivity: " + a.getClass().getName() + " (UnityPlayer.currentActivity: " + (UnityPlayer.currentActivity == a) + ")"
                + "\nModes: fullScreen=" + a.isFullScreenMode() + " hideNavigationBar=" + a.isHideNavigationBar()
                + " hideStatusBar=" + a.isHideStatusBar() + " showSystemUI=" + a.showSystemUI
                + " editSystemUi=" + a.isEnableEditSystemUi()
                + "\nSystem UI visibility: 0x" + Integer.toHexString(decor.getSystemUiVisibility())
                + ", window flags: 0x" + Integer.toHexString(a.getWindow().getAttributes().flags)
                + "\nDisplay " + a.RequestDisplayWidth() + "x" + a.RequestDisplayHeight()
                + ", visible " + a.RequestVisibleDisplayWidth() + "x" + a.RequestVisibleDisplayHeight()
                + ", real height " + a.RequestScreenRealHeight() + ", status bar " + a.RequestStatusBarHeight()
                + ", navigation bar " + a.RequestNavigationBarHeight() + ", cutout " + a.GetCutoutHeight()
                + ", stage " + a.GetStageIndex() + ", GPGS " + a.GetGPGSAvalibale());
    }
}
