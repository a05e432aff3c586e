import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * Breakout field of 400x400: 10x5 bricks at the top, the panel (paddle) at y 380 follows the mouse.
 * The launchers repaint every 20 ms and each paint moves the game one step.
 */
class BCanvas extends JPanel {
	Image img;
	Graphics h;
	boolean[][] bricks;
	int bx, by, dx, dy, px = 200, lives, left, wait;
	String info;

	private static final long serialVersionUID = 4391021735718352640L;

	public BCanvas(Component launcher) {
		img = new ImFrameBreakAround2().img;
		h = img.getGraphics();
		newRound();
	}

	void newRound() {
		bricks = new boolean[10][5];
		for (int c = 0; c < 10; c++)
			for (int r = 0; r < 5; r++)
				bricks[c][r] = true;
		left = 50;
		lives = 3;
		info = null;
		newBall();
	}

	void newBall() {
		bx = 200;
		by = 300;
		dx = 3;
		dy = -4;
	}

	public void buildpanel(int x) {
		px = x;
	}

	/**
	 * Moves the ball (centre bx, by, radius 4) one step; while an end message shows, counts down to a
	 * new round instead.
	 */
	void step() {
		if (wait > 0) {
			if (--wait == 0)
				newRound();
			return;
		}
		bx += dx;
		by += dy;
		if (bx < 4 && dx < 0 || bx > 396 && dx > 0)
			dx = -dx;
		if (by < 4 && dy < 0)
			dy = -dy;
		if (dy > 0 && by >= 376 && by - dy < 376 && bx > px - 34 && bx < px + 34) {
			dy = -dy;
			dx = (bx - px) / 6;
		}
		int c = bx / 40, r = (by - 40) / 15;
		if (by >= 40 && r < 5 && c >= 0 && c < 10 && bricks[c][r]) {
			bricks[c][r] = false;
			dy = -dy;
			if (--left == 0)
				end("You won!");
		}
		if (by > 404) {
			if (--lives == 0)
				end("Game over");
			else
				newBall();
		}
	}

	void end(String s) {
		info = s;
		wait = 100;
	}

	public void paint(Graphics g) {
		step();
		h.setColor(Color.black);
		h.fillRect(0, 0, 400, 400);
		h.setColor(Color.orange);
		for (int c = 0; c < 10; c++)
			for (int r = 0; r < 5; r++)
				if (bricks[c][r])
					h.fillRect(c * 40 + 1, 40 + r * 15 + 1, 38, 13);
		h.setColor(Color.white);
		h.fillOval(bx - 4, by - 4, 8, 8);
		h.fillRect(px - 30, 380, 60, 8);
		h.drawString("Lives: " + lives + "   Bricks: " + left, 10, 20);
		if (info != null)
			h.drawString(info, 170, 250);
		g.drawImage(img, 0, 0, this);
	}
}
