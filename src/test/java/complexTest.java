/*
 * Checks that inv, add and mul mutate their receiver and that the copy constructor gives an
 * independent object.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class complexTest {

    @Test
    public void arithmeticChangesTheObjectInPlace() {
        complex c = new complex(3, 4);
        assertEquals(5, c.abs(), 1e-12);
        complex d = new complex(c);
        c.inv(); // 1/(3+4j) = 0.12-0.16j
        assertEquals(0.12, c.re(), 1e-12);
        assertEquals(-0.16, c.im(), 1e-12);
        assertEquals(3, d.re(), 0); // コピーは元と独立
        // (3+4j)+(1-1j) = 4+3j, and times -2 gives -8-6j.
        d.add(new complex(1, -1));
        d.mul(-2);
        assertEquals(-8, d.re(), 1e-12);
        assertEquals(-6, d.im(), 1e-12);
    }

}
