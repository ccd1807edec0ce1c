/*
 * Shows a fixed error alert; OK has no listener, so tapping it only closes the dialog, which the
 * tests look up under the tag "error_dialog".
 */
package net.dalrolia.tgtmasters;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class AlertDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("Oops! Sorry!")
                .setMessage("Something went wrong. Please try again.")
                .setPositiveButton("OK", null)
                .create();
    }
}
