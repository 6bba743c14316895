/*
 * Drives the FarFieldPattern frame on the Swing event thread, reading its private sliders,
 * buttons, labels and result arrays by reflection. Tests either construct the frame directly or
 * start it through main, then set slider values, press buttons and check the computed angle, fe
 * and fh arrays, the label texts or the pixels drawn on jPanel2. Pixel checks capture the panel
 * with Robot after each press and count pure blue, red and black pixels. Each test disposes its
 * frame at the end, and a display must be available.
 */
import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.UIManager;

import org.junit.Test;

/**
 * FarFieldPattern の各操作を実際のフレームで試す (表示が要る: xvfb-run)
 */
public class FarFieldPatternTest {

    // private なフィールドを読む
    private static Object get(Object o, String name) {
        try {
            // Looks the field up on FarFieldPattern.class, so only fields declared there are
            // reachable, and wraps reflective failures unchecked so it can be called inside
            // Runnable lambdas.
            Field f = FarFieldPattern.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch(ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static FarFieldPattern create() throws Exception {
        // A one-element array lets the lambda store the frame, and invokeAndWait returns only
        // after the constructor has run on the event thread.
        FarFieldPattern[] f = new FarFieldPattern[1];
        EventQueue.invokeAndWait(() -> f[0] = new FarFieldPattern());
        return f[0];
    }

    @Test
    public void calculateGivesBothPatterns() throws Exception {
        FarFieldPattern f = create();
        // Slider changes and the click run in order in a single event-thread task, so the
        // calculation sees both new values.
        EventQueue.invokeAndWait(() -> {
            ((JSlider) get(f, "jSlider1")).setValue(320); // a = 20
            ((JSlider) get(f, "jSlider2")).setValue(4); // h = 0.25
            ((JButton) get(f, "jButton1")).doClick();
        });
        double[] angle = (double[]) get(f, "angle");
        double[] fe = (double[]) get(f, "fe");
        double[] fh = (double[]) get(f, "fh");
        // The angle sweep is expected to run from 0 to 180 degrees.
        assertEquals(0, angle[0], 0);
        assertEquals(180, angle[angle.length - 1], 1e-9);
        for(int k = 0; k < angle.length; k++) {
            assertTrue("fe[" + k + "]", Double.isFinite(fe[k]));
            assertTrue("fh[" + k + "]", Double.isFinite(fh[k]));
        }
        // 平面に近い導体の上 lambda/4: E波は 2 倍 (+6 dB), H波は零点
        assertEquals(20 * Math.log10(2), fe[0], 0.5);
        // A null deeper than -20 dB at 0 degrees is required for the H wave.
        assertTrue("fh[0] = " + fh[0], fh[0] < -20);
        EventQueue.invokeAndWait(f::dispose);
    }

    @Test
    public void slidersSetLabels() throws Exception {
        FarFieldPattern f = create();
        String[] s = new String[2];
        EventQueue.invokeAndWait(() -> {
            ((JSlider) get(f, "jSlider1")).setValue(32);
            ((JSlider) get(f, "jSlider2")).setValue(8);
            s[0] = ((JLabel) get(f, "jLabel1")).getText();
            s[1] = ((JLabel) get(f, "jLabel2")).getText();
        });
        // Slider values scale by 1/16: 32 gives 2.0 and 8 gives 0.5, as 320 gives 20 above.
        assertEquals("a / lambda = 2.0", s[0]);
        assertEquals("h / lambda = 0.5", s[1]);
        EventQueue.invokeAndWait(f::dispose);
    }

    // ボタンを押し, jPanel2 の画面上の画素を返す
    private static BufferedImage pressAndCapture(FarFieldPattern f, String button) throws Exception {
        Rectangle r = new Rectangle();
        EventQueue.invokeAndWait(() -> {
            ((JButton) get(f, button)).doClick();
            JPanel p = (JPanel) get(f, "jPanel2");
            // getLocationOnScreen needs the panel to be showing, so this helper is used only after
            // main has shown the frame.
            r.setLocation(p.getLocationOnScreen());
            r.setSize(p.getSize());
        });
        Robot robot = new Robot();
        // Waiting for the queue to be idle, then a further 500 ms, lets the repaint reach the
        // screen before capture.
        robot.waitForIdle();
        robot.delay(500);
        return robot.createScreenCapture(r);
    }

    // 色 rgb の画素数
    private static int count(BufferedImage im, int rgb) {
        int n = 0;
        for(int y = 0; y < im.getHeight(); y++) {
            for(int x = 0; x < im.getWidth(); x++) {
                // Masking drops the alpha byte, so rgb must be given as 0xRRGGBB.
                if((im.getRGB(x, y) & 0xffffff) == rgb) n++;
            }
        }
        return n;
    }

    @Test
    public void startCrossesOutThenPlotsCurves() throws Exception {
        FarFieldPattern.main(new String[0]);
        FarFieldPattern[] f = new FarFieldPattern[1];
        // Polls up to 100 times at 100 ms, about 10 seconds, until a showing FarFieldPattern
        // appears among the frames.
        for(int k = 0; k < 100 && f[0] == null; k++) {
            Thread.sleep(100);
            EventQueue.invokeAndWait(() -> {
                for(Frame fr : Frame.getFrames()) {
                    if(fr instanceof FarFieldPattern && fr.isShowing()) f[0] = (FarFieldPattern) fr;
                }
            });
        }
        assertNotNull("main shows the frame", f[0]);
        assertEquals("Nimbus", UIManager.getLookAndFeel().getName());

        BufferedImage before = pressAndCapture(f[0], "jButton2");
        assertEquals(0, count(before, 0x0000ff));
        assertEquals(0, count(before, 0xff0000));
        // The black count must exceed one panel width.
        assertTrue("crossed out in black", count(before, 0x000000) > before.getWidth());

        BufferedImage after = pressAndCapture(f[0], "jButton1");
        // More than 100 pixels of each colour are required.
        assertTrue("blue E-wave", count(after, 0x0000ff) > 100);
        assertTrue("red H-wave", count(after, 0xff0000) > 100);
        EventQueue.invokeAndWait(f[0]::dispose);
    }

}
