// Stand-in for Xaero's World Map's MapTileSelection: a rectangle of chunks between two corners.
package xaero.map.gui;

public class MapTileSelection {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public MapTileSelection(int startX, int startZ, int endX, int endZ) {
        this.left = Math.min(startX, endX);
        this.top = Math.min(startZ, endZ);
        this.right = Math.max(startX, endX);
        this.bottom = Math.max(startZ, endZ);
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }
}
