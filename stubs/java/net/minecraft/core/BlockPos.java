// Stand-in for Minecraft (not the real thing): a block position, immutable unless it is a MutableBlockPos.
package net.minecraft.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class BlockPos {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);
    protected int x, y, z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }

    public BlockPos immutable() { return this; }

    public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }
    public BlockPos relative(Direction d) { return offset(d.getStepX(), d.getStepY(), d.getStepZ()); }
    public BlockPos above() { return offset(0, 1, 0); }
    public BlockPos below() { return offset(0, -1, 0); }

    public double distSqr(BlockPos o) {
        double dx = x - o.getX(), dy = y - o.getY(), dz = z - o.getZ();
        return dx * dx + dy * dy + dz * dz;
    }

    public boolean closerThan(BlockPos o, double distance) { return distSqr(o) < distance * distance; }

    public long asLong() { return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | ((long) y & 0xFFFL); }

    public static BlockPos of(long packed) {
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    /** Every position in the box, through one reused mutable cursor. */
    public static Iterable<BlockPos> betweenClosed(int x0, int y0, int z0, int x1, int y1, int z1) {
        return () -> new Iterator<>() {
            private final MutableBlockPos cursor = new MutableBlockPos();
            private int ix = x0, iy = y0, iz = z0;

            @Override
            public boolean hasNext() { return x0 <= x1 && y0 <= y1 && z0 <= z1 && iy <= y1; }

            @Override
            public BlockPos next() {
                if (!hasNext()) throw new NoSuchElementException();
                cursor.set(ix, iy, iz);
                // Positions step x fastest, then z, then y, unlike Minecraft, whose betweenClosed
                // steps x, then y, then z.
                if (++ix > x1) {
                    ix = x0;
                    if (++iz > z1) {
                        iz = z0;
                        iy++;
                    }
                }
                return cursor;
            }
        };
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockPos p && p.getX() == x && p.getY() == y && p.getZ() == z;
    }

    @Override
    public int hashCode() { return (y + z * 31) * 31 + x; }

    /**
     * The result reads "x, y, z", unlike Minecraft, which prints the class name with named fields.
     */
    @Override
    public String toString() { return x + ", " + y + ", " + z; }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() { super(0, 0, 0); }

        public MutableBlockPos set(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        @Override
        public BlockPos immutable() { return new BlockPos(x, y, z); }
    }
}
