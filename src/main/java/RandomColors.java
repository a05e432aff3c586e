import java.awt.Color;

/**
 * One random colour per player. Each channel stays below 200, so no colour is the white
 * background.
 */
class RandomColors {
	Color[] colors;

	public RandomColors(int players) {
		colors = new Color[players];
		for (int p=0; p<players; p++)
			colors[p] = new Color((int)(Math.random()*200), (int)(Math.random()*200), (int)(Math.random()*200));
	}
}
