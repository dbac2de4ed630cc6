package dialogs;

/** The series pages' name for the AlertParams stand-in {@link dialog.DialogParams} (the builders' params type). */
public class DialogParams extends dialog.DialogParams {
}
