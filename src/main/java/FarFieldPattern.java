/*
 * Shows a Swing window that computes and plots E-wave and H-wave far-field patterns in dB against
 * angle, for two lengths a and h given in wavelengths. The two sliders set a and h. The calculate
 * button builds one complex coefficient per order n from Bessel values at ka = 2πa and kb =
 * 2π(a+h). It then sums these as a cosine series at evenly spaced angles from 0 to 180 degrees and
 * stores the results in angle, fe and fh. paint reads those three arrays to draw the axes and both
 * curves on the lower panel, and draws a cross there until the first calculation has run.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.LayoutStyle;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 遠方界放射パターン計算プログラム
 */
public class FarFieldPattern extends JFrame {

    /**
     * a (単位: lambda)
     */
    private float a;

    /**
     * h (単位: lambda)
     */
    private float h;

    /**
     * Pixels per plot unit, set in paint from the panel size: dx covers 200 horizontal units, dy
     * covers 130 dB.
     */
    double dx, dy; // dB値と角度をピクセル値に変換する係数
    /**
     * Pixel position of 0 degrees and 0 dB. It sits 15 units from the left and 14 dB from the top,
     * which leaves room above zero for positive levels.
     */
    int x0, y0; // 座標軸の (0,0) ピクセル値
    /**
     * Levels in dB, 20·log10 of the pattern magnitude, in step with angle index by index; both
     * arrays are filled only by the calculate handler.
     */
    private double[] fe, fh; // E面/H面放射パターンの値
    /**
     * Stays null until the first calculation, and paint tests it to decide whether to draw the
     * cross or the curves.
     */
    private double[] angle; // 放射方向角度の値 (0~180)

    // GUI
    private JButton jButton1;
    private JButton jButton2;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JSlider jSlider1;
    private JSlider jSlider2;

    /**
     * Constructor of FarFieldPattern
     */
    public FarFieldPattern() {
        // The sliders get their initial values before their listeners are added, so no change
        // event fires for them. That is why a and h are read from the sliders here rather than
        // left to the listeners.
        initComponents();
        // スライダーの初期値を反映する
        a = (float) (jSlider1.getValue() / 16.0);
        h = (float) (jSlider2.getValue() / 16.0);
    }

    private void initComponents() {
        // GUI
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jSlider1 = new JSlider();
        jSlider2 = new JSlider();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jPanel2 = new JPanel();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        jLabel1.setText("a");

        jLabel2.setText("h");

        // The range 16..320 divided by 16 gives a from 1 to 20 wavelengths in steps of 1/16; the
        // initial value 128 gives a = 8.
        jSlider1.setMaximum(320);
        jSlider1.setMinimum(16);
        jSlider1.setMinorTickSpacing(16);
        jSlider1.setPaintTicks(true);
        jSlider1.setValue(128);
        jSlider1.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jSlider1StateChanged(evt);
            }
        });

        // The range 4..128 divided by 16 gives h from 0.25 to 8 wavelengths; the initial value 16
        // gives h = 1.
        jSlider2.setMaximum(128);
        jSlider2.setMinimum(4);
        jSlider2.setMinorTickSpacing(16);
        jSlider2.setPaintTicks(true);
        jSlider2.setValue(16);
        jSlider2.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jSlider2StateChanged(evt);
            }
        });

        jButton1.setText("計算");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton2.setText("repaint");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(16, 16, 16)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jSlider2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jSlider1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 173, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jButton2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButton1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(41, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(16, 16, 16)
                        .addComponent(jSlider1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(24, 24, 24)
                        .addComponent(jLabel1)))
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(11, 11, 11)
                        .addComponent(jSlider2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(214, 214, 214))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGap(16, 16, 16)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel2)
                            .addComponent(jButton2))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(34, 34, 34)
                .addComponent(jButton1)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );


        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        // The plot panel prefers a height of 320 pixels and can stretch; paint scales its axes to
        // whatever size the panel actually has.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 320, Short.MAX_VALUE)
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addContainerGap()))));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap()));

        pack();
    }

    /**
     * 計算ボタンのハンドラ
     *
     * @param evt the event handler
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        // The wave numbers of the two radii, a and a+h, in wavelengths. The number of orders grows
        // with kb: with a = 8 and h = 1, kb ≈ 56.55, so nmax = int(70.69) + 14 = 84.
        float ka = (float) (2 * Math.PI * a);
        float kb = (float) (2 * Math.PI * (a + h));
        int nmax = (int) (1.25 * kb) + 14;
        // 第2種Hankel関数を用いて複素数表示する
        /*
         * complex of 2nd Hankel function for E-wave H-wave
         * Re = J, Im = -Y
         * J: 第1種Bessel関数, Y: 第2種Bessel関数
         */
        complex[] ce = new complex[nmax];
        // Holds one coefficient per order 0..nmax-1. Each entry is built from the Hankel-type
        // value J − iY at ka and at kb.
        complex[] ch = new complex[nmax];

        /*
         * complex of 2nd Hankel function and its derivative for E-wave H-wave
         * Re = J, Im = -Y
         */
        // first step for n=-1
        complex ha = new complex(function.BesselJ(-1, ka), -function.BesselY(-1, ka));
        // ha is seeded with order −1 so that on the first pass h0 holds order n−1. Each pass
        // copies the old ha into h0 before ha moves on to order n, so the two hold consecutive
        // orders.
        for(int n = 0; n < nmax; n++) {
            complex hb = new complex(function.BesselJ(n, kb), -function.BesselY(n, kb));
            complex h0 = new complex(ha); // for next step
            ha.set(function.BesselJ(n, ka), -function.BesselY(n, ka));

            // E-wave
            ce[n] = new complex(ha);
            ce[n].inv();
            // With re = J and im = −Y, the real factor is 2·(J_n(kb)·(−Y_n(ka)) −
            // J_n(ka)·(−Y_n(kb))) = 2·(J_n(ka)Y_n(kb) − J_n(kb)Y_n(ka)). It scales the inverted
            // order-n value at ka.
            ce[n].mul(2 * (hb.re() * ha.im() - ha.re() * hb.im()));
            // j^n factor
            mulJn(ce[n], n);

            // H-wave
            complex dh = new complex(ha); // 第2種Hankel関数の微分
            // This applies the recurrence H'_n(x) = H_{n−1}(x) − (n/x)·H_n(x). It works only
            // because h0 still holds order n−1 at this point. The H-wave coefficient then uses
            // this derivative wherever the E-wave uses the value itself.
            dh.mul(-n / ka);
            dh.add(h0);
            ch[n] = new complex(dh);
            ch[n].inv();
            ch[n].mul(2 * (hb.re() * dh.im() - dh.re() * hb.im()));
            // j^n factor
            mulJn(ch[n], n);
        }
        // Every coefficient carries the factor 2 from the loop. Halving order 0 gives it half the
        // weight of each higher order in the cosine sum that field evaluates.
        ce[0].mul(0.5); ch[0].mul(0.5);

        /*
         * Far-field pattern
         */
        int amax = 4 * (nmax + 1);
        // There are 4·(nmax+1) sample angles, so the count rises with the highest order. With nmax
        // = 84 that gives 340 points, spaced 180/339 ≈ 0.53 degrees apart, with both 0 and 180
        // included.
        fe = new double[amax];
        fh = new double[amax];
        angle = new double[amax];
        double t = 20 / Math.log(10); // log10(x) = log(x) / log(10)
        for(int k = 0; k < angle.length; k++) {
            angle[k] = (180.0 * k) / (angle.length - 1);
            // Multiplying the natural log by t gives 20·log10 of the magnitude. A magnitude of
            // exactly zero would give −Infinity here.
            fe[k] = t * Math.log(field(ce, angle[k]));
            fh[k] = t * Math.log(field(ch, angle[k]));
        }
        // The arrays are complete before repaint is called, so paint never sees a partly filled
        // set.
        repaint();
    }

    /**
     * repaintボタンのハンドラ
     *
     * @param evt
     */
    private void jButton2ActionPerformed(ActionEvent evt) {
        repaint();
    }

    private void jSlider2StateChanged(ChangeEvent evt) {
        h = (float) (jSlider2.getValue() / 16.0);
        jLabel2.setText("h / lambda = " + h);
    }

    private void jSlider1StateChanged(ChangeEvent evt) {
        // jSlider2StateChanged above handles h in the same way. Changing a or h only updates the
        // value and its label; the plot stays as it was until the calculate button recomputes it.
        a = (float) (jSlider1.getValue() / 16.0);
        jLabel1.setText("a / lambda = " + a);
    }

    /**
     * c に j^n を掛ける
     */
    private void mulJn(complex c, int n) {
        // Odd n maps (re, im) to (−im, re), which multiplies by j. Remainders 2 and 3 then negate
        // the result. So n = 0, 1, 2, 3 give 1, j, −1, −j. This holds only for n ≥ 0, because
        // Java's % keeps the sign of a negative n.
        if(n % 2 != 0) {
            double work = c.re();
            c.setRe(-c.im()); c.setIm(work);
        }
        if(n % 4 > 1) {
            c.setRe(-c.re()); c.setIm(-c.im());
        }
    }

    private double field(complex[] c, double angle) {
        // The angle is converted from degrees to radians. The sum takes each order n ≥ 1 weighted
        // by cos(nφ), starting from the highest order, and adds c[0] last; the magnitude of the
        // total is returned. At 0 degrees every cosine is 1, so the result is |Σ c_n|.
        double phi = Math.PI * angle / 180.0;
        complex s = new complex(0, 0);
        complex d = new complex();
        for(int n = c.length - 1; n > 0; n--) {
            d.set(c[n]);
            d.mul(Math.cos(n * phi));
            s.add(d);
        }
        s.add(c[0]);
        return s.abs();
    }

    /**
     * jPanel2に放射パターンを描画する
     *
     * @param g the Graphics object
     */
    public void paint(Graphics g) {
        // The frame is painted first, and then drawing goes straight onto jPanel2's own Graphics,
        // which is disposed at the end of paint.
        super.paint(g);
        if(angle == null) { // 放射パターンの値が計算されていなければXを描画
            Graphics gg = jPanel2.getGraphics();
            Dimension s = jPanel2.getSize();
            gg.drawLine(0, 0, s.width, s.height);
            gg.drawLine(0, s.height, s.width, 0);
            gg.dispose();
            return;
        }

        Graphics g2 = jPanel2.getGraphics();
        // 座標軸のスケールと原点のピクセル値
        Dimension d = jPanel2.getSize();
        // For a 400×320 panel: dx = 2, x0 = 30, dy ≈ 2.46, y0 = 34. Then getX(180) = 390, which
        // leaves 5 units of margin on the right.
        dx = d.width / 200.0;
        x0 = (int)(15 * dx);
        dy = d.height / 130.0;
        y0 = (int)(14 * dy);
        // x軸
        g2.drawLine(x0, y0, getX(180), y0);
        // y軸
        g2.drawLine(x0, 0, x0, d.height);
        // y軸目盛り
        double t = 0;
        // A tick is placed every 10 dB from 0 downward until the panel's bottom edge. The offset
        // is recomputed from the running total t each time rather than added pixel by pixel, so
        // rounding does not build up.
        for(int k = y0; k < d.height; k = y0 + (int)(dy * (t += 10))) {
            g2.drawLine(x0 - 4, k, x0 + 4, k);
        }
        // x軸目盛り
        t = 0;
        // A tick is placed every 30 degrees. The 210-degree step lands at 225 units, beyond the
        // 200-unit width, so the ticks stop at 180.
        for(int k = x0; k < d.width; k = x0 + (int)(dx * (t += 30))) {
            g2.drawLine(k, y0 - 4, k, y0 + 4);
        }

        // 文字の描画
        int s = d.width / 40;
        g2.setFont(new Font("Helvetica", Font.PLAIN, s));
        // FontMetrics: 文字の描画位置の制御用
        FontMetrics fm = g2.getFontMetrics();
        g2.drawString("angle [degree]", getX(150), getY(8));
        g2.drawString("0", x0 - s, y0 - 2);
        for(int k = 60; k <= 180; k += 60) {
            String st = Integer.toString(k);
            g2.drawString(st, getX(k) - fm.stringWidth(st)/2, y0 - 5);
        }
        for(int k = -20; k >= -120; k -= 20) {
            String st = Integer.toString(k);
            g2.drawString(st, x0 - fm.stringWidth(st) - 6, getY(k) + fm.getDescent() + 1);
        }
        g2.drawString("[dB]", x0 - 2 * s, getY(8));
        g2.drawString("H-wave", getX(20), getY(-90));
        g2.drawString("E-wave", getX(20), getY(-100));
        g2.setColor(Color.BLUE);
        // Each legend line is raised by s/4 so that it sits near the middle of the text height of
        // its label. Blue marks the E-wave curve and red marks the H-wave curve, matching the
        // colour set before each drawPattern call.
        g2.drawLine(getX(40), getY(-100) - s / 4, getX(60), getY(-100) - s / 4);
        drawPattern(g2, fe);
        g2.setColor(Color.RED);
        g2.drawLine(getX(40), getY(-90) - s / 4, getX(60), getY(-90) - s / 4);
        drawPattern(g2, fh);
        g2.setColor(Color.BLACK);
        g2.dispose();
    }

    private int getX(double x) {
        // Converts degrees to a pixel x position; the int cast truncates toward zero.
        return x0 + (int)(dx * x);
    }

    private int getY(double y) { // 上がプラス方向
        // Subtracting from y0 makes a higher dB value appear higher on screen. For example, with
        // y0 = 34 and dy ≈ 2.46, −20 dB maps to pixel 83.
        return y0 - (int)(dy * y);
    }

    private void drawPattern(Graphics g, double[] values) {
        // Joins each pair of consecutive samples with a straight segment. This relies on values
        // having the same length as angle, which holds because fe, fh and angle are allocated
        // together.
        int x2 = getX(angle[0]), y2 = getY(values[0]);
        for(int k = 1; k < angle.length; k++) {
            int x1 = x2, y1 = y2;
            x2 = getX(angle[k]); y2 = getY(values[k]);
            g.drawLine(x1, y1, x2, y2);
        }
    }

    /**
     * Nimbus のルックアンドフィールを設定してフレームを表示する
     *
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        try {
            // Nimbus is set only if it is installed; otherwise the default look and feel stays.
            // Any failure is logged and the window still opens.
            for(UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch(ClassNotFoundException ex) {
            Logger.getLogger(FarFieldPattern.class.getName()).
                    log(Level.SEVERE, null, ex);
        } catch(InstantiationException ex) {
            Logger.getLogger(FarFieldPattern.class.getName()).
                    log(Level.SEVERE, null, ex);
        } catch(IllegalAccessException ex) {
            Logger.getLogger(FarFieldPattern.class.getName()).
                    log(Level.SEVERE, null, ex);
        } catch(UnsupportedLookAndFeelException ex) {
            Logger.getLogger(FarFieldPattern.class.getName()).
                    log(Level.SEVERE, null, ex);
        }
        // The frame is created and shown on the Swing event thread.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new FarFieldPattern().setVisible(true);
            }
        });
    }

}
