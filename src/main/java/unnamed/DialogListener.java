package unnamed;

/**
 * Told how a dialog shown by Form2.showDialog was closed: 2 for the left key of a yes/no dialog,
 * 3 for the right key.
 */
public interface DialogListener {
    /**
     * For the exit prompt the left key (2) means Yes and the right key (3) means No.
     */
    void onDialogResult(int result);
}
