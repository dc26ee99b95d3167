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

    public static final List<String> messages = new CopyOnWriteArrayList<>();
    public static volatile Consumer<JOptionPane> answer = pane -> pane.setValue(0);

    static {
        Thread watcher = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(100);
                    SwingUtilities.invokeAndWait(Dialogs::answerShowing);
                } catch (Exception e) {
                }
            }
        });
        watcher.setDaemon(true);
        watcher.start();
    }

    private static void answerShowing() {
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isShowing()) {
                JOptionPane pane = find(window);
                if (pane != null && pane.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
                    messages.add(text(pane.getMessage()));
                    answer.accept(pane);
                }
            }
        }
    }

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
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
