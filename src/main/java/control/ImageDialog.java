package control;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * Shows one image, shrunk to fit 800×600 if larger. ESC or the close box closes it.
 */
public class ImageDialog extends JDialog {

    private final ImageLabel imageLabel = new ImageLabel();

    public ImageDialog(Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Image");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getContentPane().add(imageLabel, BorderLayout.CENTER);
        getRootPane().registerKeyboardAction(e -> dispose(),
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    public void setImage(Image image) {
        // ImageIcon waits until the image is loaded, so its size is known.
        ImageIcon icon = new ImageIcon(image);
        int width = Math.max(1, icon.getIconWidth());
        int height = Math.max(1, icon.getIconHeight());
        double scale = Math.min(1.0, Math.min(800.0 / width, 600.0 / height));
        imageLabel.setIcon(icon);
        imageLabel.setPreferredSize(new Dimension((int) (width * scale), (int) (height * scale)));
        pack();
    }
}
