/*
 * Checks LoginTipDialog's buttons and back key through a presenter that records its calls. Back
 * does nothing and calls nothing. Confirm calls onConfirm but leaves the dialog open. Cancel calls
 * onCancel and closes it.
 */
package app.login.tip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jh.bjhcr.vivo.GameActivity;
import com.jh.bjhcr.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.login.tip.presenter.LoginTipPresenter;

@RunWith(RobolectricTestRunner.class)
public class LoginTipDialogTest {
    @Test
    public void backIsBlockedConfirmStaysAndCancelCloses() {
        List<String> calls = new ArrayList<>();
        LoginTipDialog dialog = new LoginTipDialog(Robolectric.buildActivity(GameActivity.class).setup().get());
        // The recorder keeps the order of calls, so the final list shows that back added none.
        dialog.setPresenter(new LoginTipPresenter() {
            @Override
            public void onConfirm() {
                calls.add("confirm");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        });
        dialog.show();
        // If back closed the dialog or called the presenter, the checks below would fail.
        dialog.onBackPressed();
        dialog.findViewById(R.id.btn_confirm).performClick();
        // The dialog stays showing after confirm.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("confirm", "cancel"), calls);
    }
}
