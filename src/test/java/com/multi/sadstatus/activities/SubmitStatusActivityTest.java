/*
 * Drives SubmitStatusActivity under Robolectric by filling its four fields, clicking submit and
 * reading the toast or dialog that follows. The tests cover the order of the validation messages,
 * the refusal when there is no network, the form the stub server receives, the OK button clearing
 * the fields, and the messages for a server refusal or an unreachable server. Submission finishes
 * asynchronously, so each check first waits on a condition before it asserts anything.
 */
package com.multi.sadstatus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.multi.sadstatus.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class SubmitStatusActivityTest extends AppRun {
    /**
     * The shayari must come back unchanged in the server's stored statuses, so the non-ASCII text
     * also checks that it survives encoding.
     */
    static final String SHAYARI = "दिल की बात कहूँ तो किससे कहूँ";

    /**
     * Every field is set each time, so a call replaces all values left by the previous case, blank
     * ones included.
     */
    static void fill(SubmitStatusActivity form, String shayari, String name, String mobile, String email) {
        ((EditText) form.findViewById(R.id.etShayari)).setText(shayari);
        ((EditText) form.findViewById(R.id.etName)).setText(name);
        ((EditText) form.findViewById(R.id.etMobileNum)).setText(mobile);
        ((EditText) form.findViewById(R.id.etEmail)).setText(email);
    }

    static String submitAndWaitForToast(SubmitStatusActivity form) {
        // Resetting first stops a toast from an earlier submit from ending the wait at once.
        ShadowToast.reset();
        form.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void checksRunInOrderAndSendNothing() {
        SubmitStatusActivity form = openForm(0);
        // Each row is shayari, name, mobile, email and the expected toast. Each row makes one more
        // field valid than the row before, so every message belongs to the first check that fails.
        // A name of " " counts as missing, "98765" as a wrong mobile number and "ravi@" as a wrong
        // email.
        String[][] cases = {
                {"", "", "", "", "कृपया शायरी लिखे"},
                {SHAYARI, " ", "", "", "कृपया अपना नाम लिखे"},
                {SHAYARI, "Ravi", "", "", "कृपया अपना मोबाइल नंबर लिखे"},
                {SHAYARI, "Ravi", "98765", "", "कृपया सही मोबाइल नंबर लिखे"},
                {SHAYARI, "Ravi", "9876543210", "", "कृपया अपना ईमेल आईडी लिखे"},
                {SHAYARI, "Ravi", "9876543210", "ravi@", "कृपया सही ईमेल आईडी लिखे"},
        };
        for (String[] c : cases) {
            fill(form, c[0], c[1], c[2], c[3]);
            assertEquals(c[4], submitAndWaitForToast(form));
        }
        ConnectivityManager connectivity = (ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every field is now valid, so only the missing network can stop this submit. The final
        // assertNull shows that none of these attempts reached the server.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        fill(form, SHAYARI, "Ravi", "9876543210", "ravi@example.com");
        assertEquals("No Internet connection", submitAndWaitForToast(form));
        assertNull(server.lastForm);
    }

    @Test
    public void validFormIsPostedAndOkClearsIt() {
        SubmitStatusActivity form = openForm(2);
        fill(form, SHAYARI, "Ravi", "9876543210", "ravi@example.com");
        form.findViewById(R.id.btnSubmit).performClick();
        // The wait needs the latest dialog to hold dialog_ok, so it ends on the result dialog
        // rather than on any dialog shown earlier.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok) != null);

        // The form is read only after the result dialog appears, so the server has already handled
        // the request.
        Map<String, String> sent = server.lastForm;
        assertEquals("ravi@example.com", sent.get("email"));
        assertEquals("Ravi", sent.get("author"));
        assertEquals("9876543210", sent.get("mobile"));
        assertEquals("com.multi.sadstatus", sent.get("app"));
        assertEquals(SHAYARI, status("tanhai_shayari", 2));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Success", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // The description is the message the stub server returns for an accepted submission.
        assertEquals("धन्यवाद Ravi, आपकी शायरी मिल गई है।", ((TextView) dialog.findViewById(R.id.dialog_description)).getText().toString());
        dialog.findViewById(R.id.dialog_ok).performClick();
        // After OK, all four fields must be empty.
        for (int id : new int[]{R.id.etShayari, R.id.etName, R.id.etMobileNum, R.id.etEmail}) {
            assertEquals("", ((EditText) form.findViewById(id)).getText().toString());
        }

        // A later send that fails is no success.
        server.stop();
        fill(form, SHAYARI, "Ravi", "9876543210", "ravi@example.com");
        assertEquals(SubmitStatusActivity.SEND_FAILED, submitAndWaitForToast(form));
    }

    @Test
    public void refusalShowsServerMessageAndFailureTheDefault() {
        // The copied intent names a table the server does not know. Both activities open before
        // the server stops, so each sees a different outcome.
        Intent intent = new Intent(openForm(0).getIntent()).putExtra("table_name", "nope");
        SubmitStatusActivity refused = open(SubmitStatusActivity.class, intent);
        SubmitStatusActivity failing = open(SubmitStatusActivity.class, intent);
        fill(refused, SHAYARI, "Ravi", "9876543210", "ravi@example.com");
        // The server refuses this submission with status "false", and the toast shows the server's
        // message word for word.
        assertEquals("Unknown table: nope", submitAndWaitForToast(refused));

        server.stop();
        fill(failing, SHAYARI, "Ravi", "9876543210", "ravi@example.com");
        // With no server to answer, the activity falls back to its own default failure text.
        assertEquals("शायरी भेजने में दिक्कत आ रही है, कृपया थो\u095cी देर बाद प्रयास करे", submitAndWaitForToast(failing));
    }
}
