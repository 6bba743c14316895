/*
 * Checks BesselJ and BesselY against reference values at orders 0 and 5, then the sign rule for
 * negative order, which negates only odd orders.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class functionTest {

    @Test
    public void besselValuesAndNegativeOrder() {
        assertEquals(0.7651976866, function.BesselJ(0, 1), 1e-7);
        assertEquals(0.0882569642, function.BesselY(0, 1), 1e-7);
        assertEquals(-0.2340615282, function.BesselJ(5, 10), 1e-7);
        assertEquals(0.1354030477, function.BesselY(5, 10), 1e-7);
        // J(-n) = (-1)^n J(n), Y(-n) = (-1)^n Y(n)
        double x = 6.3;
        // A delta of 0 holds because a negative order only negates the same computed value.
        assertEquals(-function.BesselJ(1, x), function.BesselJ(-1, x), 0);
        assertEquals(-function.BesselY(1, x), function.BesselY(-1, x), 0);
        assertEquals(function.BesselJ(2, x), function.BesselJ(-2, x), 0);
    }

}
