/**
 * Wraps another collidable. A nonzero hit from it becomes 3, shows sprite frame 1 and registers
 * this object as held with the table; release() undoes both. Grid additions go straight to the
 * wrapped object.
 */
public class StateDelegate
    implements Collidable, Releasable
{

    public Collidable next;
    public Sprite light;
    public final Table table;

    public StateDelegate(Table table, Sprite light, Collidable next)
    {
        this.table = table;
        this.next = next;
        this.light = light;
    }

    public final int hit()
    {
        int result = next.hit();
        if(result != 0)
        {
            result = 3;
            light.setFrame(1);
            table.addHeld(this);
        }
        return result;
    }

    public final void addToGrid(Collidable other)
    {
        next.addToGrid(other);
    }

    public final void release()
    {
        table.removeHeld(this);
        light.setFrame(0);
    }
    
    
}
