// Stand-in for Actually Harvest's ClickResult.
package actuallyharvest.event;

public enum ClickResult {
    pass
}
