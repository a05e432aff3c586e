import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class VektorTest {
	@Test
	void rotateTurnsAboutTheAxisAndBack() {
		Vektor v = new Vektor(1, 0, 0);
		v.rotate(0, 0, 1, Math.PI / 2);
		// a quarter turn about z takes x to -y in this matrix's sense, and back again
		assertEquals(0, v.x, 1e-9);
		assertEquals(-1, v.y, 1e-9);
		v.rotate(0, 0, 1, -Math.PI / 2);
		assertEquals(1, v.x, 1e-9);
		assertEquals(0, v.y, 1e-9);
	}

	@Test
	void rotLeftAndRotUpKeepTheLength() {
		Vektor v = new Vektor(-3, 4, 0);
		v.rotLeft(Math.PI / 2);
		assertEquals(-4, v.x, 1e-9);
		assertEquals(-3, v.y, 1e-9);
		v.rotUp(Math.PI / 2);
		assertEquals(0, v.x, 1e-9);
		assertEquals(-4, v.z, 1e-9);
		assertEquals(5, v.entf(), 1e-9);
	}
}
