/**
 * Combines collision, drawing and reset for parts such as Flipper and Plunger.
 */
public interface Interactive extends Collidable, Drawable, Resettable {
}
