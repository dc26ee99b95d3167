package form;

import common.Dialogs;
import java.awt.event.ActionEvent;
import javax.swing.JDesktopPane;
import javax.swing.SwingUtilities;

/** The program as a user starts it: one MainMDI per test run, logged in as the seeded admin. */
public class TestMain {

    private static MainMDI main;

    public static synchronized MainMDI get() throws Exception {
        if (main == null) {
            MainMDITest.login("admin", "admin");
            main = MainMDITest.start();
            Dialogs.answer = pane -> pane.setValue(0);
        }
        return main;
    }

    /** Opens a screen through MainMDI.showMenu as its menu item does, and returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends BaseForm> T open(Class<T> screen, String title, Object... arg) throws Exception {
        MainMDI mdi = get();
        JDesktopPane desktop = (JDesktopPane) MainMDITest.find(mdi.getContentPane(), JDesktopPane.class);
        ActionEvent evt = new ActionEvent(mdi, ActionEvent.ACTION_PERFORMED, "[0] " + title);
        SwingUtilities.invokeAndWait(() -> mdi.showMenu(screen, evt, arg.length > 0 ? arg[0] : null));
        return (T) desktop.getSelectedFrame();
    }

    /** Runs a step on the event thread, as a click would. */
    public static void edt(Runnable step) throws Exception {
        SwingUtilities.invokeAndWait(step);
    }
}
