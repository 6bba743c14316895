/**
 * 複素数 (add, mul, inv は自身を書き換える)
 */
public class complex {

    /**
     * Both parts default to 0, so the no-argument constructor gives zero.
     */
    private double re, im;

    public complex() {
    }

    public complex(double re, double im) {
        this.re = re; this.im = im;
    }

    public complex(complex c) {
        this(c.re, c.im);
    }

    public double re() {
        return re;
    }

    public double im() {
        return im;
    }

    public void setRe(double re) {
        this.re = re;
    }

    public void setIm(double im) {
        this.im = im;
    }

    public void set(double re, double im) {
        this.re = re; this.im = im;
    }

    public void set(complex c) {
        set(c.re, c.im);
    }

    // this += c
    public void add(complex c) {
        re += c.re; im += c.im;
    }

    // this *= d
    public void mul(double d) {
        re *= d; im *= d;
    }

    // this = 1 / this = conj(this) / |this|^2
    public void inv() {
        // r is the squared modulus; for 1+1j, r = 2 gives 0.5-0.5j, and for zero both parts become
        // NaN.
        double r = re * re + im * im;
        re = re / r; im = -im / r;
    }

    public double abs() {
        // Math.hypot avoids the overflow or underflow that squaring re and im could cause.
        return Math.hypot(re, im);
    }

}
