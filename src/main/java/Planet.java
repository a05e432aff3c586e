/**
 * Pairs a three-coordinate position with the Group drawn for it.
 */
class Planet
{
  double x,y,z;
  Group  g;

  public Planet(double x,double y,double z,Group g)
  {
    this.x = x;
    this.y = y;
    this.z = z;
    this.g = g;
  }
}
