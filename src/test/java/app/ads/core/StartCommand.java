/*
 * Prints the app as it starts up: the application class, each service from AdInfo, and each pay
 * plugin with its pay type and whether its start-up finished. It then launches GameActivity and
 * prints the launcher's orientation and view tree. Nothing is asserted, so it passes whenever
 * start-up and launch throw nothing.
 */
package app.ads.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jh.bjhcr.vivo.GameActivity;
import com.plugin.pay.base.PayPluginBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.device.info.GiftOrderBridge;

/**
 * The README's start command: starts the app (its Application, then the launcher) and prints what runs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartCommand {
    @Test
    public void start() {
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        for (Object service : AdInfo.getServices()) {
            System.out.println("service: " + service.getClass().getName());
        }
        for (PayPluginBase plugin : GiftOrderBridge.getInstance().getPlugins()) {
            System.out.println("pay plugin: " + plugin.getClass().getName() + " (pay type " + plugin.getPayType()
                    + ", start-up finished: " + plugin.isInitFinished() + ")");
        }
        // setup() takes the launcher through create, start and resume, so its decor view holds the
        // content that the launcher built.
        Activity launcher = Robolectric.buildActivity(GameActivity.class).setup().get();
        System.out.println("launcher: " + launcher.getLocalClassName() + ", orientation " + launcher.getRequestedOrientation());
        print(launcher.getWindow().getDecorView(), "  ");
    }

    /**
     * Walks the tree depth-first and adds two spaces of indent per level. The decor view prints at
     * "  ", its children at "    ", and so on. A TextView also prints its text in quotes.
     */
    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
