/*
 * Builds a two-button alert that cannot be dismissed by back press or an outside tap, taking its
 * texts from the fragment arguments and passing each button press to the activity it is attached
 * to. The host activity must implement NoticeDialogListener, because onAttach casts the context to
 * it. Arguments must be set before the dialog is shown, because onCreateDialog reads them straight
 * from getArguments.
 */
package digitalread18.news.uttarbangasambad18;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * A question with two buttons. Its arguments give the title ("header"), the message ("body") and
 * the button labels ("positive", "negative"); the buttons report to the host activity.
 */
public class Dialog extends DialogFragment {

    /**
     * Implemented by the host activity. Each callback receives the dialog itself, so a host
     * showing several dialogs can tell them apart, for example by tag.
     */
    public interface NoticeDialogListener {
        void onDialogPositiveClick(DialogFragment dialog);
        void onDialogNegativeClick(DialogFragment dialog);
    }

    NoticeDialogListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the activity does not implement NoticeDialogListener.
        listener = (NoticeDialogListener) context;
    }

    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // With cancel disabled, the user leaves only through one of the two buttons, so the host
        // hears back through the listener.
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setTitle(bundle.getString("header"))
                .setMessage(bundle.getString("body"))
                .setPositiveButton(bundle.getString("positive"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        listener.onDialogPositiveClick(Dialog.this);
                    }
                })
                .setNegativeButton(bundle.getString("negative"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        listener.onDialogNegativeClick(Dialog.this);
                    }
                })
                .create();
    }
}
