/*
 * Drives dialogs during tests: a daemon thread, started when the class loads, wakes every 100 ms
 * and scans all windows on the event thread. A showing lookup dialog gets a row double-clicked
 * while pick is set. Any other showing dialog that holds an unanswered option pane has its message
 * recorded in messages, and the pane is handed to answer.
 */
package common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Answers the program's option panes as a user would: a watcher hands each one that shows to the
 * current answer (by default it notes the message and presses the first button).
 */
public class Dialogs {

    /**
     * Written on the event thread and read by tests on another thread, hence a copy-on-write list.
     */
    public static final List<String> messages = new CopyOnWriteArrayList<>();
    /**
     * Can be replaced per test. Setting the pane's value is what marks it answered: if a
     * replacement leaves the value unset, the same pane is recorded and answered again on the next
     * pass.
     */
    public static volatile Consumer<JOptionPane> answer = pane -> pane.setValue(0);
    /** The text of a cell of the row to pick in the next lookup dialog that shows (double-clicked as a user does). */
    public static volatile String pick;

    static {
        Thread watcher = new Thread(() -> {
            while (true) {
                // invokeAndWait runs the scan on the event thread, where Swing components may be
                // touched; any exception is swallowed so the loop keeps going.
                try {
                    Thread.sleep(100);
                    SwingUtilities.invokeAndWait(Dialogs::answerShowing);
                } catch (Exception e) {
                }
            }
        });
        // Daemon, so this thread never keeps the JVM alive after the tests end.
        watcher.setDaemon(true);
        watcher.start();
    }

    private static void answerShowing() {
        for (Window window : Window.getWindows()) {
            // A lookup dialog is picked from only while pick is set; otherwise the next test
            // applies to it.
            if (window instanceof lookup.LookupDialog && window.isShowing() && pick != null) {
                pick((lookup.LookupDialog) window);
            } else if (window instanceof JDialog && window.isShowing()) {
                JOptionPane pane = find(window);
                // Only unanswered panes count, so each answered pane is recorded once.
                if (pane != null && pane.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
                    messages.add(text(pane.getMessage()));
                    answer.accept(pane);
                }
            }
        }
    }

    private static void pick(lookup.LookupDialog dialog) {
        javax.swing.JTable table = dialog.getTable();
        for (int row = 0; row < table.getRowCount(); row++) {
            for (int col = 0; col < table.getColumnCount(); col++) {
                // Compares view cells row by row, left to right; the first match wins.
                if (pick.equals(String.valueOf(table.getValueAt(row, col)))) {
                    // Cleared before the click, so the next pass does not pick again while the
                    // dialog is still showing.
                    pick = null;
                    table.setRowSelectionInterval(row, row);
                    // Click count 2 makes this a double click. y falls inside the row when all
                    // rows share one height: row 3 with 16-pixel rows gives 50.
                    table.dispatchEvent(new java.awt.event.MouseEvent(table, java.awt.event.MouseEvent.MOUSE_PRESSED,
                            System.currentTimeMillis(), 0, 5, table.getRowHeight() * row + 2, 2, false));
                    return;
                }
            }
        }
    }

    /**
     * Searches depth-first and returns the first pane found, or null.
     */
    private static JOptionPane find(Component c) {
        if (c instanceof JOptionPane) {
            return (JOptionPane) c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                JOptionPane pane = find(child);
                if (pane != null) {
                    return pane;
                }
            }
        }
        return null;
    }

    private static String text(Object message) {
        // Array messages are joined with a space after each part, and labels give their text:
        // "Save?" plus a label "Done" gives "Save? Done ".
        if (message instanceof Object[]) {
            StringBuilder sb = new StringBuilder();
            for (Object o : (Object[]) message) {
                sb.append(o instanceof javax.swing.JLabel ? ((javax.swing.JLabel) o).getText() : String.valueOf(o)).append(' ');
            }
            return sb.toString();
        }
        return String.valueOf(message);
    }

    public static String last() {
        // Null when nothing has been recorded yet.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
