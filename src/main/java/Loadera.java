/**
 * AstroJump's level (the loader itself comes with the AstroJump game): its size and background cells.
 */
class Loadera {
	int xl, yl;
	int[][] backgr;
}
