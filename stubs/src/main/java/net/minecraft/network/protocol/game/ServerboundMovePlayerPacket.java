// Stand-in for one of Minecraft's packets, as plain data with no codec: the fields live in the
// abstract class and each kind of move is a nested subclass.
package net.minecraft.network.protocol.game;

public abstract class ServerboundMovePlayerPacket {
    protected final double x;
    protected final double y;
    protected final double z;
    protected final boolean onGround;

    protected ServerboundMovePlayerPacket(double x, double y, double z, boolean onGround) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.onGround = onGround;
    }

    /** A move that changes only the position. */
    public static class Pos extends ServerboundMovePlayerPacket {
        public Pos(double x, double y, double z, boolean onGround) {
            super(x, y, z, onGround);
        }
    }
}
