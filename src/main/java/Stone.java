/**
 * A square of the table with its four walls; value is added to the score per hit (0: the bottom
 * wall, which costs a life).
 */
class Stone {
    int value;
    Side s1, s2, s3, s4;

    public Stone(int art, Side s1, Side s2, Side s3, Side s4) {
	value = art;
	this.s1 = s1;
	this.s2 = s2;
	this.s3 = s3;
	this.s4 = s4;
    }
}
