import cern.jet.math.Bessel;

/**
 * 整数次の Bessel 関数 (計算は Colt に任せる)
 */
public class function {

    /**
     * 第1種Bessel関数 J_n(x)
     */
    public static double BesselJ(int n, double x) {
        // Colt ignores the sign of n: J(-n) = (-1)^n J(n)
        double v = Bessel.jn(Math.abs(n), x);
        return (n < 0 && n % 2 != 0) ? -v : v;
    }

    /**
     * 第2種Bessel関数 Y_n(x)
     */
    public static double BesselY(int n, double x) {
        // Y(-n) = (-1)^n Y(n)
        double v = Bessel.yn(Math.abs(n), x);
        return (n < 0 && n % 2 != 0) ? -v : v;
    }

}
