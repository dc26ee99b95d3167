package control;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Label that draws its image icon scaled to fit its size, keeping the aspect ratio, centred. The
 * image is drawn the same when the label is disabled.
 */
public class ImageLabel extends JLabel {

    @Override
    protected void paintComponent(Graphics g) {
        if (!(getIcon() instanceof ImageIcon)) {
            super.paintComponent(g);
            return;
        }
        Image image = ((ImageIcon) getIcon()).getImage();
        int imageWidth = image.getWidth(this);
        int imageHeight = image.getHeight(this);
        if (imageWidth <= 0 || imageHeight <= 0) {
            return;
        }
        Insets insets = getInsets();
        int width = getWidth() - insets.left - insets.right;
        int height = getHeight() - insets.top - insets.bottom;
        double scale = Math.min((double) width / imageWidth, (double) height / imageHeight);
        int scaledWidth = (int) (imageWidth * scale);
        int scaledHeight = (int) (imageHeight * scale);
        g.drawImage(image, insets.left + (width - scaledWidth) / 2, insets.top + (height - scaledHeight) / 2,
                scaledWidth, scaledHeight, this);
    }
}
