/*
 * Models a ball whose position, velocity, gravity and radius are in the table's world units. After
 * each change it caches a screen point and a range of 8-pixel grid cells it covers. move() caps
 * the speed, moves the ball, then adds gravity. reset() and move() both end in updateScreenPos().
 * applyForce() rescales the velocity after a hit, and draw() paints the ball at the cached point.
 */
import javax.microedition.lcdui.Graphics;

public class Ball extends Circle
    implements Drawable, UiConstants
{

    public final Table table;
    public int velX;
    public int velY;
    public int gravity;
    /**
     * Inclusive cell bounds clamped to 0..cellCount-1, so a loop from cellMin to cellMax stays
     * inside the table grid.
     */
    public Point cellMin;
    public Point cellMax;
    public boolean visible;
    public byte blinkTimer;
    public int screenX;
    public int screenY;

    public Ball(Table table)
    {
        super(table, 0, 0, 0);
        this.table = table;
        cellMin = new Point(table);
        cellMax = new Point(table);
    }

    /**
     * Copies physics fields only: the screen point, cells, visible and blinkTimer keep their old
     * values until updateScreenPos() or move() runs.
     */
    public final void copyFrom(Ball other)
    {
        velX = other.velX;
        velY = other.velY;
        posX = other.posX;
        posY = other.posY;
        gravity = other.gravity;
        radius = other.radius;
    }

    public final void copyTo(Ball other)
    {
        other.velX = velX;
        other.velY = velY;
        other.posX = posX;
        other.posY = posY;
        other.gravity = gravity;
        other.radius = radius;
    }

    public final void spawnFrom(Ball other)
    {
        copyFrom(other);
        visible = true;
    }

    public final void reset()
    {
        gravity = 4;
        posX = table.toWorldX(113);
        posY = table.toWorldY(30);
        velX = 0;
        velY = 0;
        radius = table.toFixed(5) / 2;
        updateScreenPos();
    }

    public final void draw(Graphics g)
    {
        if(visible)
        {
            // While the multiplier logo shows, each draw decrements blinkTimer, and odd values
            // paint grey, so the ball alternates between grey and black frame by frame.
            if(table.multiplier.logoShown && (blinkTimer--) % 2 != 0)
                g.setColor(0xc0c0c0);
            else
                g.setColor(0);
            table.drawBall(g, screenX, screenY);
        }
    }

    public final void move()
    {
        int absVx = Math.abs(velX);
        int absVy = Math.abs(velY);
        // Caps the faster axis at 400 and keeps the direction: velX 800 and velY 200 become 400
        // and 100. The cap is skipped when limitSpeed is off, or when the ball moves up inside the
        // screen rectangle at 30,60 of size 55x70.
        if(table.limitSpeed && Math.max(absVx, absVy) > 400 && (velY >= 0 || !isInRect(30, 60, 55, 70)))
        {
            if(absVx > absVy)
            {
                velY = (velY * 400) / absVx;
                velX = velX > 0 ? 400 : -400;
            } else
            {
                velX = (velX * 400) / absVy;
                velY = velY > 0 ? 400 : -400;
            }
        }
        posX += velX;
        posY += velY;
        // Gravity is added after the position step, so it first shows in the next move.
        velY += gravity;
        updateScreenPos();
    }

    public final void updateScreenPos()
    {
        screenX = table.toScreenX(posX);
        screenY = table.toScreenY(posY);
        // Shifting right by 3 turns pixels into 8-pixel cells: a screen x of 20 falls in cell 2.
        cellMin.posX = table.toScreenX(posX - radius) >> 3;
        cellMin.posY = table.toScreenY(posY - radius) >> 3;
        cellMax.posX = table.toScreenX(posX + radius) >> 3;
        cellMax.posY = table.toScreenY(posY + radius) >> 3;
        if(cellMin.posX < 0)
            cellMin.posX = 0;
        if(cellMin.posY < 0)
            cellMin.posY = 0;
        if(cellMax.posX < 0)
            cellMax.posX = 0;
        if(cellMax.posY < 0)
            cellMax.posY = 0;
        if(cellMin.posX >= table.cellCountX)
            cellMin.posX = table.cellCountX - 1;
        if(cellMin.posY >= table.cellCountY)
            cellMin.posY = table.cellCountY - 1;
        if(cellMax.posX >= table.cellCountX)
            cellMax.posX = table.cellCountX - 1;
        if(cellMax.posY >= table.cellCountY)
            cellMax.posY = table.cellCountY - 1;
    }

    private final int jitter(int vel)
    {
        // The offset is about 6% of the speed. Java's % keeps the sign of nextInt(), so for vel
        // 500 (variance 30) the result runs from -14 to 44. Speeds under 17 return 0 before the
        // modulo, which avoids a modulo by zero.
        int variance = (Math.abs(vel) * 6) / 100;
        if(variance == 0)
            return 0;
        else
            return (variance >> 1) - table.random.nextInt() % variance;
    }

    public final int applyForce(int factor)
    {
        if(factor != 0)
        {
            velX = table.clampVelocity(velX * factor);
            velY = table.clampVelocity(velY * factor);
            velX += jitter(velX);
            velY += jitter(velY);
            return 2;
        }
        int previousVx = velX;
        int previousVy = velY;
        // The strict comparisons let at most one branch run, and equal magnitudes change nothing.
        // Example: velX 100 and velY -200 become velY -400 and velX 200, keeping the ratio. The
        // divisor is the larger axis, so it is never zero.
        if(Math.abs(velY) > Math.abs(velX) && Math.abs(velY) < 400)
        {
            if(velY > 0)
                velY = 400;
            else
                velY = -400;
            velX = (velY * velX) / previousVy;
        }
        if(Math.abs(previousVx) > Math.abs(previousVy) && Math.abs(previousVx) < 400)
        {
            if(previousVx > 0)
                velX = 400;
            else
                velX = -400;
            velY = (velX * previousVy) / previousVx;
        }
        return 3;
    }

    public final boolean isInRect(int x, int y, int w, int h)
    {
        return screenX >= x && screenX <= x + w && screenY >= y && screenY <= y + h;
    }
}
